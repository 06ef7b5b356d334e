package atg.searchadmin.adminui.validator;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.validator.ValidatorResources;
import org.xml.sax.SAXException;

/**
 * The form validation component, /atg/searchadmin/adminui/validator/Validator: the validator
 * actions and forms read from the validation files it names, and the texts their resource vars
 * name.
 */
public class Validator {

  private final MessageResources mMessageResources = new MessageResources();

  /** The validation files, as names on the class path. */
  private String[] mValidationFiles;

  /** The resources read from the validation files; read on first use. */
  private ValidatorResources mValidatorResources;

  public MessageResources getMessageResources() {
    return mMessageResources;
  }

  public synchronized void setValidationFiles(String[] pValidationFiles) {
    mValidationFiles = pValidationFiles;
    mValidatorResources = null;
  }

  /** The validator actions and forms of the validation files, read when first asked for. */
  public synchronized ValidatorResources getValidatorResources() throws IOException, SAXException {
    if (mValidatorResources == null) {
      URL[] urls = new URL[mValidationFiles.length];
      for (int i = 0; i < urls.length; i++) {
        urls[i] = Validator.class.getResource(mValidationFiles[i]);
        if (urls[i] == null) {
          throw new IOException("No validation file " + mValidationFiles[i]);
        }
      }
      mValidatorResources = new ValidatorResources(urls);
    }
    return mValidatorResources;
  }
}
