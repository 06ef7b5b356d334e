/*
 * Lets GetProjectCustomizationsTag take EL expressions as attribute values by wrapping one inner
 * instance, built in the constructor, and passing each tag lifecycle call through to it. The
 * setters only record String attribute values, each under a fixed index from 0 to 6 in mIdToValue.
 * doStartTag then evaluates them against the stored page context and pushes the typed results into
 * the inner tag before delegating. Non-String values of Object-typed attributes are coerced and
 * applied at once, and release discards the recorded expressions and context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetProjectCustomizationsTag;
import atg.searchadmin.repository.beans.BaseSyncTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetProjectCustomizationsTagWrapper
  implements IterationTag, Serializable
{

  protected GetProjectCustomizationsTag _createWrapped()
  {
    return new GetProjectCustomizationsTag();
  }

  public int doAfterBody() throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag() throws JspException
  {
    // Evaluation runs before the inner start so the inner tag sees final values. Entries stay in
    // the map, so a reused instance re-evaluates them on each start until release.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clearing first means the next use starts with no leftover expressions before the inner tag
    // resets itself.
    initWrapper();
    mWrapped.release();
  }

  public void setPageContext(PageContext pageContext)
  {
    // Kept because evaluateExpressions needs it; the inner tag gets it too.
    mPageContext_ = pageContext;
    mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag tag)
  {
    mWrapped.setParent(tag);
  }

  public void setVarPreIndex(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    // Index 0 pairs with case 0 in evaluateExpressions; calling again replaces the stored string.
    mIdToValue.put(NumberTable.getInteger(0), value);
  }

  public void setVarPostIndex(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
  }

  public void setVarHasLanguageErrors(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), value);
  }

  public void setShowDefaultTPO(Object pShowDefaultTPO)
    throws JspException
  {
    // A non-String value, such as a Boolean, is coerced and applied now, while a String waits for
    // doStartTag. An index 3 entry left by an earlier String call is evaluated later and overrides
    // the value set here.
    if(!(pShowDefaultTPO instanceof String))
    {
      mWrapped.setShowDefaultTPO((Boolean)ExpressionEvaluatorManager.coerce(pShowDefaultTPO, Boolean.class));
      return;
    } else
    {
      if(mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(3), pShowDefaultTPO);
      return;
    }
  }

  public void setProjectId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(4), value);
  }

  public void setBaseSyncTask(Object pBaseSyncTask)
    throws JspException
  {
    if(!(pBaseSyncTask instanceof String))
    {
      mWrapped.setBaseSyncTask((BaseSyncTask)ExpressionEvaluatorManager.coerce(pBaseSyncTask, BaseSyncTask.class));
      return;
    } else
    {
      if(mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(5), pBaseSyncTask);
      return;
    }
  }

  public void setCheckLanguages(Object pCheckLanguages)
    throws JspException
  {
    if(!(pCheckLanguages instanceof String))
    {
      mWrapped.setCheckLanguages((Boolean)ExpressionEvaluatorManager.coerce(pCheckLanguages, Boolean.class));
      return;
    } else
    {
      if(mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(6), pCheckLanguages);
      return;
    }
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = mPageContext_;
    if(mIdToValue == null)
      return;
    // HashMap order, not setter order, decides the sequence of inner setter calls.
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // The key picks the setter and the type: key 4 holding "${p.id}" is evaluated as projectId
      // to a String and passed to setProjectId. Keys outside 0 to 6 are skipped.
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVarPreIndex((String)ExpressionEvaluatorManager.evaluate("varPreIndex", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        mWrapped.setVarPostIndex((String)ExpressionEvaluatorManager.evaluate("varPostIndex", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 2:
        mWrapped.setVarHasLanguageErrors((String)ExpressionEvaluatorManager.evaluate("varHasLanguageErrors", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 3:
        mWrapped.setShowDefaultTPO((Boolean)ExpressionEvaluatorManager.evaluate("showDefaultTPO", (String)entry.getValue(), Boolean.class, this, pageContext));
        break;

      case 4:
        mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 5:
        mWrapped.setBaseSyncTask((BaseSyncTask)ExpressionEvaluatorManager.evaluate("baseSyncTask", (String)entry.getValue(), BaseSyncTask.class, this, pageContext));
        break;

      case 6:
        mWrapped.setCheckLanguages((Boolean)ExpressionEvaluatorManager.evaluate("checkLanguages", (String)entry.getValue(), Boolean.class, this, pageContext));
        break;
      }
    }

  }

  public GetProjectCustomizationsTagWrapper()
  {
    // The overridable factory lets a subclass supply another GetProjectCustomizationsTag; it runs
    // before subclass field initializers.
    mWrapped = _createWrapped();
  }

  protected GetProjectCustomizationsTag mWrapped;
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
