// Stand-in for the search engine's sentence of an indexed document: its text and the features the
// engine found in it.
package atg.search.routing.command.search;

import java.util.Arrays;
import java.util.List;

public class Sentence {

  private final String mSentenceValue;

  private final List<String> mFeatureList;

  public Sentence(String pSentenceValue, String... pFeatures) {
    mSentenceValue = pSentenceValue;
    mFeatureList = Arrays.asList(pFeatures);
  }

  public String getSentenceValue() {
    return mSentenceValue;
  }

  public List<String> getFeatureList() {
    return mFeatureList;
  }
}
