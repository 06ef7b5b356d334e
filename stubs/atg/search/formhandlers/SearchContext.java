// Stand-in for the search form handlers' context (the component /atg/search/formhandlers/SearchContext,
// its .properties beside this file) that search requests are sent with; nothing is read from it here.
package atg.search.formhandlers;

public class SearchContext {
}
