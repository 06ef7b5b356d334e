package atg.searchadmin.adminui.util;

import atg.searchadmin.adminui.navigation.CustomizationTypeComponent;
import atg.searchadmin.adminui.sort.ComparatorFactory;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;
import atg.servlet.ServletUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * The tags' shared services: level-gated logging, component name resolution and the messages of
 * the request. Each log method checks its own level, so it may be called without a guard.
 */
public class TagManager {

  private static final TagManager INSTANCE = new TagManager();

  private static final String CUSTOMIZATION_TYPE_COMPONENT_PATH =
      "/atg/searchadmin/adminui/navigation/CustomizationTypeComponent";

  private static final String ACTIVE_SEARCH_PROJECT_PATH =
      "/atg/searchadmin/workbenchui/beans/ActiveSearchProject";

  private final Logger mLogger = Logger.getLogger("atg.searchadmin.adminui.taglib");

  public static TagManager getInstance() {
    return INSTANCE;
  }

  /**
   * Resolves a component name through the component container.
   *
   * @return the component, or null when nothing is there.
   */
  public static Object resolveName(PageContext pPageContext, String pName) {
    return ServletUtil.getDynamoRequest(pPageContext.getRequest()).resolveName(pName);
  }

  /** The component that hands out the comparators the tags sort with. */
  public static ComparatorFactory getComparatorFactory(PageContext pPageContext) {
    return (ComparatorFactory) resolveName(pPageContext, "/atg/searchadmin/adminui/sort/ComparatorFactory");
  }

  /** The types of customization the UI knows. */
  public static CustomizationTypeComponent getCustomizationTypeComponent(PageContext pPageContext) {
    return (CustomizationTypeComponent) resolveName(pPageContext, CUSTOMIZATION_TYPE_COMPONENT_PATH);
  }

  /** The bean of the project the user works on, or null when there is none. */
  public static ActiveSearchProject getActiveSearchProjectBean(PageContext pPageContext) {
    return (ActiveSearchProject) resolveName(pPageContext, ACTIVE_SEARCH_PROJECT_PATH);
  }

  /** The messages of the current request, made on first use and kept in the request. */
  public static Messages getMessages(PageContext pPageContext) {
    ServletRequest request = pPageContext.getRequest();
    Messages messages = (Messages) request.getAttribute(Messages.REQUEST_ATTRIBUTE);
    if (messages == null) {
      messages = new Messages(request.getLocale());
      request.setAttribute(Messages.REQUEST_ATTRIBUTE, messages);
    }
    return messages;
  }

  public boolean isLoggingError() {
    return mLogger.isLoggable(Level.SEVERE);
  }

  public boolean isLoggingWarning() {
    return mLogger.isLoggable(Level.WARNING);
  }

  public boolean isLoggingDebug() {
    return mLogger.isLoggable(Level.FINE);
  }

  public boolean isLoggingTrace() {
    return mLogger.isLoggable(Level.FINEST);
  }

  public void logError(String pMessage) {
    mLogger.log(Level.SEVERE, pMessage);
  }

  public void logError(Throwable pError) {
    mLogger.log(Level.SEVERE, String.valueOf(pError), pError);
  }

  public void logError(String pMessage, Throwable pError) {
    mLogger.log(Level.SEVERE, pMessage, pError);
  }

  public void logWarning(String pMessage) {
    mLogger.log(Level.WARNING, pMessage);
  }

  public void logWarning(String pMessage, Throwable pError) {
    mLogger.log(Level.WARNING, pMessage, pError);
  }

  public void logDebug(String pMessage) {
    mLogger.log(Level.FINE, pMessage);
  }

  public void logDebug(Throwable pError) {
    mLogger.log(Level.FINE, String.valueOf(pError), pError);
  }

  public void logDebug(String pMessage, Throwable pError) {
    mLogger.log(Level.FINE, pMessage, pError);
  }

  public void logTrace(String pMessage) {
    mLogger.log(Level.FINEST, pMessage);
  }

  public void logTrace(Throwable pError) {
    mLogger.log(Level.FINEST, String.valueOf(pError), pError);
  }

  public void logTrace(String pMessage, Throwable pError) {
    mLogger.log(Level.FINEST, pMessage, pError);
  }
}
