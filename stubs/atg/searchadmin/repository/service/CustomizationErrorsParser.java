// Stand-in for the repository's reader of the error list a customization sends back, as
// <errors><error name="item">message</error>...</errors>: a SAX handler that builds one entry per
// error element.
package atg.searchadmin.repository.service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CustomizationErrorsParser extends DefaultHandler {

  private ErrorDataSet mErrorDataSet;

  private StringBuilder mText;

  private String mName;

  /** The errors read, or null if the response held none. */
  public ErrorDataSet getErrorDataSet() {
    return mErrorDataSet;
  }

  @Override
  public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
    if ("error".equals(pQName)) {
      mName = pAttributes.getValue("name");
      mText = new StringBuilder();
    }
  }

  @Override
  public void characters(char[] pChars, int pStart, int pLength) {
    if (mText != null) {
      mText.append(pChars, pStart, pLength);
    }
  }

  @Override
  public void endElement(String pUri, String pLocalName, String pQName) {
    if ("error".equals(pQName)) {
      if (mErrorDataSet == null) {
        mErrorDataSet = new ErrorDataSet();
      }
      mErrorDataSet.getErrors().add(new ErrorData(mName, mText.toString().trim()));
      mText = null;
    }
  }

  /** The errors of one response. */
  public static class ErrorDataSet {

    private final List<ErrorData> mErrors = new ArrayList<ErrorData>();

    public List<ErrorData> getErrors() {
      return mErrors;
    }
  }

  /** One error: the customization item it is about and its message. */
  public static class ErrorData {

    private final String mName;

    private final String mMessage;

    public ErrorData(String pName, String pMessage) {
      mName = pName;
      mMessage = pMessage;
    }

    public String getName() {
      return mName;
    }

    public String getMessage() {
      return mMessage;
    }
  }
}
