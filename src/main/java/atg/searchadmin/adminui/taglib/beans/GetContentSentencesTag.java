/*
 * Groups a list of sentences by their feature lists and publishes the result as a page attribute
 * when the tag closes. Both setters must run before doEndTag. It walks the sentences once and uses
 * each sentence's feature list as a key in a map ordered by FeatureListComparator. It appends the
 * sentence value to that key's list, so sentences sharing the same features end up together in
 * input order.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.routing.command.search.Sentence;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.tagext.TagSupport;

public class GetContentSentencesTag
  extends TagSupport
{
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentSentencesTag.java#2 $$Change: 651448 $";

  /**
   * Orders feature lists element by element with String.compareTo, so list elements must not be
   * null. When one list is a prefix of the other the shorter sorts first: [a] against [a, b] gives
   * -1, and two lists with equal contents give 0.
   */
  private static class FeatureListComparator implements Comparator<List<String>>
  {
      public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentSentencesTag.java#2 $$Change: 651448 $";

      public int compare(List<String> pFeatures1, List<String> pFeatures2) {
          int result = 0;
          Iterator<String> iterator1 = pFeatures1.iterator();
          Iterator<String> iterator2 = pFeatures2.iterator();
          while (result == 0){
              result = 0;
              if ( !iterator1.hasNext() ) {
                  result = iterator2.hasNext()? -1 : 0;
                  break;
              }
              if ( !iterator2.hasNext() ) {
                  result = iterator1.hasNext()? 1 : 0;
                  break;
              }
              result = iterator1.next().compareTo( iterator2.next() );
          } 
          return result;
      }  

  }

  private static final FeatureListComparator COMPARATOR = new FeatureListComparator();

  private String mVarItems;
  private List<Sentence> mDocumentSentences;

  public void setVarItems(String pVarItems) {
    mVarItems = pVarItems;
  }

  public void setDocumentSentences (List<Sentence> pDocumentSentences){
    mDocumentSentences = pDocumentSentences;
  }

  public int doEndTag() {
    // The TreeMap finds keys through the comparator rather than equals, so distinct list objects
    // holding the same strings share one entry.
    Map<List<String>, List<String>> items = new TreeMap<List<String>, List<String>>( COMPARATOR );

    // The sentence list must have been set; an empty list publishes an empty map.
    for( Sentence sentence : mDocumentSentences){
      List<String> values = items.get( sentence.getFeatureList() );
      if ( values == null ) {
          values = new ArrayList<String>();
          items.put( sentence.getFeatureList(), values );
      }
      values.add( sentence.getSentenceValue() );
    }
    pageContext.setAttribute(mVarItems, items);
    return EVAL_PAGE;
  }

}
