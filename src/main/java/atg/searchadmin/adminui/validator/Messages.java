/*
 * Collects the error and warning texts of one request, plus a title and a link label for the error
 * block. Every adder and setter turns a resource key into text through getText, using the locale
 * fixed at construction. TagManager.getMessages makes one instance per request and stores it under
 * REQUEST_ATTRIBUTE, so all tags of that request add to the same lists.
 */
package atg.searchadmin.adminui.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The error and warning messages of one request, kept in the request under REQUEST_ATTRIBUTE for
 * the page to show. Each message is the text of its resource key formatted with its arguments.
 */
public class Messages {

  public static final String REQUEST_ATTRIBUTE = "messages";

  private final Locale mLocale;

  private final MessageResources mMessageResources = new MessageResources();

  private final List<String> mErrorMessages = new ArrayList<String>();

  private final List<String> mWarningMessages = new ArrayList<String>();

  private String mErrorMessagesTitle;

  private String mErrorMessagesLinkLabel;

  public Messages(Locale pLocale) {
    mLocale = pLocale;
  }

  public MessageResources getMessageResources() {
    return mMessageResources;
  }

  public void addErrorMessage(String pKey, Object... pArgs) {
    mErrorMessages.add(getText(pKey, pArgs));
  }

  public void addWarningMessage(String pKey, Object... pArgs) {
    mWarningMessages.add(getText(pKey, pArgs));
  }

  public void setErrorMessagesTitle(String pKey) {
    mErrorMessagesTitle = getText(pKey);
  }

  public void setErrorMessagesLinkLabel(String pKey, Object... pArgs) {
    mErrorMessagesLinkLabel = getText(pKey, pArgs);
  }

  public List<String> getErrorMessages() {
    return mErrorMessages;
  }

  public List<String> getWarningMessages() {
    return mWarningMessages;
  }

  public String getErrorMessagesTitle() {
    return mErrorMessagesTitle;
  }

  public String getErrorMessagesLinkLabel() {
    return mErrorMessagesLinkLabel;
  }

  /**
   * A key missing from the bundle comes back from MessageResources as the key itself, so an
   * unknown key is shown on the page as written instead of failing.
   */
  private String getText(String pKey, Object... pArgs) {
    return mMessageResources.getMessageFromBundle(mLocale, pKey, pArgs);
  }
}
