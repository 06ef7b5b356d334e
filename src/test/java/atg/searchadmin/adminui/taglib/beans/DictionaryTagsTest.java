/*
 * Checks four dictionary tags against data registered once per class in the singleton
 * customizations service: three dictionaries, a two-level term chain under MAIN and two term
 * weight sets. Each test gives a tag wrapper a var name and an input. The input is either a
 * literal or an EL expression such as ${dict}, which resolves a page attribute set just before.
 * The test runs the tag through TagTester.run on a mock page and reads the answer back from the
 * page attribute named by var.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;

import atg.searchadmin.adminui.taglib.beans.elwrap.GetTermDictByLanguageWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTermDictIndexTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTermHierarchyTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTermWeightSetIndexTagWrapper;
import atg.searchadmin.repository.beans.dictionary.Term;
import atg.searchadmin.repository.beans.dictionary.TermDictionary;
import atg.searchadmin.repository.beans.termweights.TermWeightSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TermDictionaryService;
import atg.searchadmin.repository.service.TermWeightsService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class DictionaryTagsTest {

  private static final TermDictionary MAIN = new TermDictionary("dictMain", "Main", "en");

  /**
   * MAIN's language "en" and EXTRA's "EN" differ only in case, so both answer the lookup for "En"
   * while GERMAN's "de" does not.
   */
  private static final TermDictionary EXTRA = new TermDictionary("dictExtra", "Extra", "EN");

  private static final TermDictionary GERMAN = new TermDictionary("dictGerman", "Deutsch", "de");

  private static final Term CAR = new Term("dictCar", "car", MAIN);

  /**
   * SEDAN hangs under CAR, which hangs under the dictionary MAIN, giving the three-step path the
   * hierarchy test expects.
   */
  private static final Term SEDAN = new Term("dictSedan", "sedan", CAR);

  /**
   * JUnit builds a new instance for each test method, so every test starts with an empty page.
   */
  private final MockPageContext mPage = page();

  @BeforeClass
  public static void setUpData() {
    TermDictionaryService service =
        CustomizationsServiceFactory.getInstance().getTermDictionaryService();
    service.addTermDictionary(MAIN);
    service.addTermDictionary(EXTRA);
    service.addTermDictionary(GERMAN);
    service.addTerm(CAR);
    service.addTerm(SEDAN);
    TermWeightsService weights = CustomizationsServiceFactory.getInstance().getTermWeightsService();
    weights.addTermWeightSet(new TermWeightSet("dictWeightsB", "Weights B"));
    // The two sets are registered out of name order and differ in case. With only these two, the
    // expected index 1 for "Weights B" means names are compared without regard to case and counted
    // from zero, since "weights a" comes first that way.
    weights.addTermWeightSet(new TermWeightSet("dictWeightsA", "weights a"));
  }

  @Test
  public void dictionariesOfALanguageIgnoringCase() throws Exception {
    GetTermDictByLanguageWrapper tag = new GetTermDictByLanguageWrapper();
    tag.setVar("dicts");
    tag.setLanguage("En");
    run(tag, null, mPage);
    // The expected list keeps registration order, not name order, since Extra would sort before
    // Main.
    assertEquals(Arrays.asList(MAIN, EXTRA), mPage.getAttribute("dicts"));
  }

  @Test
  public void dictionaryIndexAmongDictionariesSortedByName() throws Exception {
    mPage.setAttribute("dict", MAIN);
    GetTermDictIndexTagWrapper tag = new GetTermDictIndexTagWrapper();
    tag.setVar("index");
    tag.setTermDictionary("${dict}");
    run(tag, null, mPage);
    // Sorted by name the dictionaries run Deutsch, Extra, Main, so MAIN sits at zero-based index
    // 2.
    assertEquals(Integer.valueOf(2), mPage.getAttribute("index"));
  }

  private Object hierarchy(String pTermId) throws Exception {
    mPage.setAttribute("term", pTermId);
    GetTermHierarchyTagWrapper tag = new GetTermHierarchyTagWrapper();
    tag.setVar("path");
    tag.setTermId("${term}");
    run(tag, null, mPage);
    return mPage.getAttribute("path");
  }

  @Test
  public void termHierarchyRunsFromTheDictionaryDown() throws Exception {
    assertEquals(Arrays.asList(MAIN, CAR, SEDAN), hierarchy("dictSedan"));
    // An unknown term id yields an empty list instead of an error.
    assertEquals(Collections.emptyList(), hierarchy("dictUnknown"));
  }

  @Test
  public void termWeightSetIndexAmongSetsSortedByName() throws Exception {
    // A fresh set equal in id and name to a registered one, not the registered instance itself, is
    // what the tag is given.
    mPage.setAttribute("set", new TermWeightSet("dictWeightsB", "Weights B"));
    GetTermWeightSetIndexTagWrapper tag = new GetTermWeightSetIndexTagWrapper();
    tag.setVar("index");
    tag.setTermWeightSet("${set}");
    run(tag, null, mPage);
    assertEquals(Integer.valueOf(1), mPage.getAttribute("index"));
  }
}
