package atg.searchadmin.adminui.formhandlers;

import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The base of the form handlers that pages hand to the initializeFormHandler tag. A handler needs
 * initialization until it has been initialized once; initializing sets the handler's properties
 * named by the parameters to their values.
 */
public class SearchAdminFormHandler {

  private boolean mNeedInitialization = true;

  /**
   * @return true until the handler has been initialized.
   */
  public boolean isNeedInitialization() {
    return mNeedInitialization;
  }

  /**
   * Sets the properties named by the parameters (names of no property are passed over) and marks
   * the handler initialized.
   *
   * @param pRequest the request being served.
   * @param pParams parameters by name.
   * @throws IllegalArgumentException if a property cannot take its value.
   */
  public void initialize(ServletRequest pRequest, Map<String, Object> pParams) {
    try {
      BeanUtils.populate(this, pParams);
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot initialize " + getClass().getName(), e);
    }
    mNeedInitialization = false;
  }
}
