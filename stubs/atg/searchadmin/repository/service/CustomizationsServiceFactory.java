// Stand-in for the repository's factory of customization services: one instance, whose services
// keep their objects in memory. The search analysis options service is the component that pages
// also look up by name.
package atg.searchadmin.repository.service;

import atg.searchadmin.nucleus.NucleusComponents;

public class CustomizationsServiceFactory {

  private static final CustomizationsServiceFactory INSTANCE = new CustomizationsServiceFactory();

  private final TextProcessingOptionsService mTextProcessingOptionsService =
      new TextProcessingOptionsService();

  private final QueryRuleService mQueryRuleService = new QueryRuleService();

  private final RefinementConfigService mRefinementConfigService = new RefinementConfigService();

  private final TermDictionaryService mTermDictionaryService = new TermDictionaryService();

  private final TermWeightsService mTermWeightsService = new TermWeightsService();

  public static CustomizationsServiceFactory getInstance() {
    return INSTANCE;
  }

  public TextProcessingOptionsService getTextProcessingOptionsService() {
    return mTextProcessingOptionsService;
  }

  public SearchAnalysisOptionsService getSearchAnalysisOptionsService() {
    return (SearchAnalysisOptionsService) NucleusComponents.resolve(
        "/atg/searchadmin/repository/service/SearchAnalysisOptionsService");
  }

  public QueryRuleService getQueryRuleService() {
    return mQueryRuleService;
  }

  public RefinementConfigService getRefinementConfigService() {
    return mRefinementConfigService;
  }

  public TermDictionaryService getTermDictionaryService() {
    return mTermDictionaryService;
  }

  public TermWeightsService getTermWeightsService() {
    return mTermWeightsService;
  }
}
