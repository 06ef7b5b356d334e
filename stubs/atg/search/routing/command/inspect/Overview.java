// Stand-in for the search engine's overview inspect request and its response.
package atg.search.routing.command.inspect;

import java.util.Map;

public class Overview {

  /**
   * What the engines answer to an overview request on a partition: its size and limit in MB, the
   * bytes of its documents, its items (structured, unstructured documents, all), the compression
   * used and the number of items per language (by the engine's long language names).
   */
  public static class Response {

    private int mTotal;

    private long mMaxMB;

    private long mTotalMB;

    private long mDocSize;

    private int mStructured;

    private int mDocuments;

    private String mCompression;

    private Map<String, Integer> mLanguages;

    public int getTotal() {
      return mTotal;
    }

    public void setTotal(int pTotal) {
      mTotal = pTotal;
    }

    public long getMaxMB() {
      return mMaxMB;
    }

    public void setMaxMB(long pMaxMB) {
      mMaxMB = pMaxMB;
    }

    public long getTotalMB() {
      return mTotalMB;
    }

    public void setTotalMB(long pTotalMB) {
      mTotalMB = pTotalMB;
    }

    public long getDocSize() {
      return mDocSize;
    }

    public void setDocSize(long pDocSize) {
      mDocSize = pDocSize;
    }

    public int getStructured() {
      return mStructured;
    }

    public void setStructured(int pStructured) {
      mStructured = pStructured;
    }

    public int getDocuments() {
      return mDocuments;
    }

    public void setDocuments(int pDocuments) {
      mDocuments = pDocuments;
    }

    public String getCompression() {
      return mCompression;
    }

    public void setCompression(String pCompression) {
      mCompression = pCompression;
    }

    public Map<String, Integer> getLanguages() {
      return mLanguages;
    }

    public void setLanguages(Map<String, Integer> pLanguages) {
      mLanguages = pLanguages;
    }
  }
}
