// Stand-in for the scheduler's parser of schedule texts such as "every 2 hours" (units minute,
// hour, day, week, singular or plural).
package atg.service.scheduler;

import atg.nucleus.PropertyValueParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchedulePropertyValueParser {

  private static final SchedulePropertyValueParser INSTANCE = new SchedulePropertyValueParser();

  private static final Pattern PERIODIC = Pattern.compile("every\\s+(\\d+)\\s+(minute|hour|day|week)s?");

  public static SchedulePropertyValueParser getInstance() {
    return INSTANCE;
  }

  /** The schedule the text describes, or null for no text. */
  public Object parsePropertyValue(String pValue, Class pType) throws PropertyValueParseException {
    if (!Schedule.class.equals(pType)) {
      throw new PropertyValueParseException("Cannot parse a " + pType);
    }
    if (pValue == null || pValue.trim().length() == 0) {
      return null;
    }
    Matcher matcher = PERIODIC.matcher(pValue.trim().toLowerCase());
    if (!matcher.matches()) {
      throw new PropertyValueParseException("Not a schedule: " + pValue);
    }
    return new Schedule(Long.parseLong(matcher.group(1)), matcher.group(2));
  }
}
