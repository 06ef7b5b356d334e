/*
 * Loads the validator component with the shipped validation.xml plus a test file, runs the
 * validate tag for a form name and compares the script it prints. setUp gives the password field
 * of validateProjectForm a minlength var with a null value, and the script shows that var as "8",
 * the value under minlengthParameter in the params map the tag receives. tearDown sets the file
 * list back to the shipped file alone. A form whose field names an action the validator does not
 * know makes the tag throw.
 */
package atg.searchadmin.adminui.taglib.validator;

import static atg.searchadmin.adminui.taglib.TagTester.output;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atg.searchadmin.adminui.taglib.validator.elwrap.ValidateTagWrapper;
import atg.searchadmin.adminui.validator.Validator;
import atg.searchadmin.nucleus.NucleusComponents;

import java.util.Collections;
import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class ValidateTagsTest {

  private final MockPageContext mPage = page();

  private final Validator mValidator =
      (Validator) NucleusComponents.resolve("/atg/searchadmin/adminui/validator/Validator");

  private static final String SHIPPED = "/atg/searchadmin/adminui/validator/validation.xml";

  @Before
  public void setUp() throws Exception {
    mValidator.setValidationFiles(new String[] {SHIPPED,
        "/atg/searchadmin/adminui/validator/validate-test.xml"});
    mValidator.getValidatorResources().getForm(Locale.ENGLISH, "validateProjectForm")
        .getField("password").addVar("minlength", null, null);
    mPage.setAttribute("params", Collections.singletonMap("minlengthParameter", "8"));
  }

  @After
  public void tearDown() {
    mValidator.setValidationFiles(new String[] {SHIPPED});
  }

  private void validate(String pForm) throws Exception {
    mPage.setAttribute("form", pForm);
    ValidateTagWrapper tag = new ValidateTagWrapper();
    tag.setBeanName("${form}");
    tag.setParameters("${params}");
    run(tag, null, mPage);
  }

  @Test
  public void validateWritesTheFormsScript() throws Exception {
    validate("validateProjectForm");
    // Each var is numbered in turn across the fields (0, 1, 2), and the form's checkForm function
    // has an empty body.
    assertEquals("<script type=\"text/javascript\">\n"
        + "var project_name_mask_0=/^[a-z]+$/;\n"
        + "var project_type_label_1=\"project\";\n"
        + "var password_minlength_2=\"8\";\n"
        + "\nfunction checkForm(){\n\n}\n</script>", output(mPage));
  }

  @Test
  public void validateRefusesAFieldOfAnUnknownAction() throws Exception {
    try {
      validate("validateBrokenForm");
      fail();
    } catch (JspException e) {
      assertEquals(ValidateTag.EXCEPTION_MSG_NO_ACTION, e.getMessage());
    }
  }
}
