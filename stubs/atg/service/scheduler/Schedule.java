// Stand-in for the scheduler's schedule: a job that runs every given number of time units.
package atg.service.scheduler;

import java.text.NumberFormat;
import java.util.Locale;

public class Schedule {

  private final long mCount;

  private final String mUnit;

  /** pUnit is one of minute, hour, day, week. */
  public Schedule(long pCount, String pUnit) {
    mCount = pCount;
    mUnit = pUnit;
  }

  /** The schedule as a sentence, the count written for the locale: "every 2 hours". */
  public String scheduleString(Locale pLocale) {
    String count = NumberFormat.getIntegerInstance(pLocale).format(mCount);
    return "every " + count + " " + mUnit + (mCount == 1 ? "" : "s");
  }
}
