// Stand-in for the search engine's review of the indexed content, and its response.
package atg.search.routing.command.inspect;

public class IOCReview {

  /** How many indexed items the review went through. */
  public static class Response {

    private final Integer mReviewed;

    public Response(Integer pReviewed) {
      mReviewed = pReviewed;
    }

    public Integer getReviewed() {
      return mReviewed;
    }
  }
}
