// Stand-in for the container's expression evaluator manager: hands on to the JSTL 1.0 evaluator of
// taglibs:standard.
package atg.apache.taglibs.standard.lang.support;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class ExpressionEvaluatorManager {

  public static Object evaluate(String pAttributeName, String pExpression, Class pExpectedType,
      Tag pTag, PageContext pPageContext) throws JspException {
    return org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        pAttributeName, pExpression, pExpectedType, pTag, pPageContext);
  }

  public static Object coerce(Object pValue, Class pClass) throws JspException {
    return org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(pValue, pClass);
  }
}
