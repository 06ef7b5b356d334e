// Stand-in for the platform's option tag: writes an <option> element with its value, its selected
// flag and its HTML attributes, after doAdditionalAttributes has had its say; the body is the
// option's text. Value conversion (converter, date, number, currency, mask, bean and parameter
// values) is not rebuilt: those attributes are accepted and the value is written as given.
package atg.taglib.dspjsp;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Setters fill a private attribute map. doStartTag builds a fresh ordered map: value, then
 * selected, then the set HTML attributes, which override either key if they share it. It passes
 * the map to the doAdditionalAttributes hook, writes the opening tag with only the entries whose
 * value is non-null, and includes the body. doEndTag writes the closing tag. release clears value,
 * selected and the map so a pooled instance starts empty.
 */
public class OptionTag extends TagSupport implements TagRender {

  private static final long serialVersionUID = 1L;

  private Object mValue;
  private boolean mSelected;
  private Map<String, String> mAttributes = new LinkedHashMap<String, String>();

  public int doStartTag() throws JspException {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    if (mValue != null) {
      attributes.put("value", mValue.toString());
    }
    if (mSelected) {
      attributes.put("selected", "selected");
    }
    attributes.putAll(mAttributes);
    try {
      doAdditionalAttributes(attributes);
      return renderTagStart("option", attributes);
    } catch (IOException e) {
      throw new JspTagException(e.toString());
    }
  }

  public int doEndTag() throws JspException {
    try {
      return renderTagEnd("option");
    } catch (IOException e) {
      throw new JspTagException(e.toString());
    }
  }

  /** Lets a subclass change the attributes before they are written. */
  public void doAdditionalAttributes(Map pAttrs) throws IOException {
  }

  public void release() {
    mValue = null;
    mSelected = false;
    mAttributes = new LinkedHashMap<String, String>();
    super.release();
  }

  public void renderTag(String pType, Map pParams) throws IOException {
    pageContext.getOut().print("<" + pType);
    renderTagAttributes(pParams);
    pageContext.getOut().print(">");
  }

  public void renderTagAttributes(Map pParams) throws IOException {
    for (Iterator it = pParams.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      if (entry.getValue() != null) {
        pageContext.getOut().print(" " + entry.getKey() + "=\"" + entry.getValue() + "\"");
      }
    }
  }

  public int renderTagEnd(String pType) throws IOException {
    pageContext.getOut().print("</" + pType + ">");
    return EVAL_PAGE;
  }

  public int renderTagStart(String pType, Map pParams) throws IOException {
    renderTag(pType, pParams);
    return EVAL_BODY_INCLUDE;
  }

  public void setValue(Object pValue) { mValue = pValue; }
  public void setSelected(boolean pSelected) { mSelected = pSelected; }

  // the converters' attributes: accepted, not used
  public void setBeanvalue(String pBeanvalue) { }
  public void setParamvalue(String pParamvalue) { }
  public void setConverter(String pConverter) { }
  public void setGroupingsize(String pGroupingsize) { }
  public void setFormat(String pFormat) { }
  public void setDate(String pDate) { }
  public void setNumber(String pNumber) { }
  public void setCurrency(String pCurrency) { }
  public void setMindate(String pMindate) { }
  public void setMaxdate(String pMaxdate) { }
  public void setSymbol(String pSymbol) { }
  public void setEuro(String pEuro) { }
  public void setCurrencyConversion(String pCurrencyConversion) { }
  public void setNumcharsunmasked(String pNumcharsunmasked) { }
  public void setMaskcharacter(String pMaskcharacter) { }
  public void setConverterattributes(String pConverterattributes) { }
  public void setValueishtml(boolean pValueishtml) { }
  public void setNullable(boolean pNullable) { }
  public void setReverse(boolean pReverse) { }
  public void setLocale(Object pLocale) { }

  // HTML attributes
  public void setIclass(String pIclass) { mAttributes.put("class", pIclass); }
  public void setDir(String pDir) { mAttributes.put("dir", pDir); }
  public void setDisabled(String pDisabled) { mAttributes.put("disabled", pDisabled); }
  public void setId(String pId) { mAttributes.put("id", pId); }
  public void setLabel(String pLabel) { mAttributes.put("label", pLabel); }
  public void setLang(String pLang) { mAttributes.put("lang", pLang); }
  public void setLanguage(String pLanguage) { mAttributes.put("language", pLanguage); }
  public void setStyle(String pStyle) { mAttributes.put("style", pStyle); }
  public void setTabindex(String pTabindex) { mAttributes.put("tabindex", pTabindex); }
  public void setTitle(String pTitle) { mAttributes.put("title", pTitle); }
  public void setOnblur(String pOnblur) { mAttributes.put("onblur", pOnblur); }
  public void setOnchange(String pOnchange) { mAttributes.put("onchange", pOnchange); }
  public void setOnclick(String pOnclick) { mAttributes.put("onclick", pOnclick); }
  public void setOndblclick(String pOndblclick) { mAttributes.put("ondblclick", pOndblclick); }
  public void setOndrag(String pOndrag) { mAttributes.put("ondrag", pOndrag); }
  public void setOndragend(String pOndragend) { mAttributes.put("ondragend", pOndragend); }
  public void setOndragenter(String pOndragenter) { mAttributes.put("ondragenter", pOndragenter); }
  public void setOndragleave(String pOndragleave) { mAttributes.put("ondragleave", pOndragleave); }
  public void setOndragover(String pOndragover) { mAttributes.put("ondragover", pOndragover); }
  public void setOndragstart(String pOndragstart) { mAttributes.put("ondragstart", pOndragstart); }
  public void setOndrop(String pOndrop) { mAttributes.put("ondrop", pOndrop); }
  public void setOnlayoutcomplete(String pOnlayoutcomplete) { mAttributes.put("onlayoutcomplete", pOnlayoutcomplete); }
  public void setOnlosecapture(String pOnlosecapture) { mAttributes.put("onlosecapture", pOnlosecapture); }
  public void setOnfocus(String pOnfocus) { mAttributes.put("onfocus", pOnfocus); }
  public void setOnkeydown(String pOnkeydown) { mAttributes.put("onkeydown", pOnkeydown); }
  public void setOnkeypress(String pOnkeypress) { mAttributes.put("onkeypress", pOnkeypress); }
  public void setOnkeyup(String pOnkeyup) { mAttributes.put("onkeyup", pOnkeyup); }
  public void setOnmousedown(String pOnmousedown) { mAttributes.put("onmousedown", pOnmousedown); }
  public void setOnmouseup(String pOnmouseup) { mAttributes.put("onmouseup", pOnmouseup); }
  public void setOnmouseover(String pOnmouseover) { mAttributes.put("onmouseover", pOnmouseover); }
  public void setOnmousemove(String pOnmousemove) { mAttributes.put("onmousemove", pOnmousemove); }
  public void setOnmouseout(String pOnmouseout) { mAttributes.put("onmouseout", pOnmouseout); }
  public void setOnpropertychange(String pOnpropertychange) { mAttributes.put("onpropertychange", pOnpropertychange); }
  public void setOnreadystatechange(String pOnreadystatechange) { mAttributes.put("onreadystatechange", pOnreadystatechange); }
  public void setOnselectionchange(String pOnselectionchange) { mAttributes.put("onselectionchange", pOnselectionchange); }
  public void setOnselectstart(String pOnselectstart) { mAttributes.put("onselectstart", pOnselectstart); }
}
