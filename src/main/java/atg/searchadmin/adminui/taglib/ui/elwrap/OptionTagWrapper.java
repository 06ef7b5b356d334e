/*
 * Implements a JSP option tag handler that forwards all tag and rendering work to an inner
 * OptionTag, and resolves attributes given as strings when the tag starts. Attribute setters that
 * receive a String do not pass it on at once: they store it in mIdToValue under a fixed integer
 * index. Non-String values for the few Object-typed attributes go straight to the inner tag, and
 * the Boolean-typed ones are coerced first. When doStartTag runs, evaluateExpressions turns each
 * stored string into a typed value using the saved page context and calls the matching inner
 * setter, then the inner tag starts. release clears the stored strings and page context before
 * releasing the inner tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.OptionTag;
import atg.taglib.dspjsp.TagRender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * The container is expected to call setPageContext and setParent, then the attribute setters, then
 * doStartTag, doEndTag and finally release, and this class relies on that order. Apart from the
 * attribute setters, doStartTag and release, every Tag and TagRender method forwards unchanged to
 * mWrapped.
 */
public class OptionTagWrapper implements Tag, TagRender
  {
    /**
     * Built once per wrapper from a field initializer, so the inner tag exists before any setter
     * runs. Because _createWrapped can be overridden, a subclass override runs while this class is
     * still initializing, before the subclass's own fields are set.
     */
    protected OptionTag mWrapped = _createWrapped();
    /**
     * Returns a new OptionTag, so each wrapper owns its own inner tag and never shares it with
     * another wrapper.
     */
    protected OptionTag _createWrapped()
    {
      return new OptionTag();
    }
    /**
     * Only forwards. Stored strings are not cleared here, so they stay in mIdToValue until
     * release.
     */
    public int doEndTag()
      throws JspException
    {
      return mWrapped.doEndTag( );
    }
    /**
     * Gives the inner tag its final attribute values before it starts, because its doStartTag runs
     * only after evaluateExpressions has returned.
     */
    public int doStartTag()
      throws JspException
    {
      // If evaluation of any stored string throws JspException, the inner doStartTag is never
      // called. Setters that ran before the failure may already have changed the inner tag.
      evaluateExpressions();
      return mWrapped.doStartTag( );
    }
    /**
     * Reads the parent from the inner tag, which is the only place setParent stores it.
     */
    public Tag getParent()
    {
      return mWrapped.getParent( );
    }
    /**
     * Clears this wrapper's own state before the inner tag releases itself. Without this, strings
     * stored for one use would be evaluated again on the next doStartTag of a reused handler.
     */
    public void release()
    {
      initWrapper();
      mWrapped.release( );
    }
    /**
     * Rendering passes straight through and evaluates nothing, so it sees only the values
     * doStartTag has already pushed into the inner tag.
     */
    public void renderTag( String pType, Map pParams )
      throws IOException
    {
      mWrapped.renderTag( pType, pParams );
    }
    public void renderTagAttributes( Map pParams )
      throws IOException
    {
      mWrapped.renderTagAttributes( pParams );
    }
    public int renderTagEnd( String pType )
      throws IOException
    {
      return mWrapped.renderTagEnd( pType );
    }
    public int renderTagStart( String pType, Map pParams )
      throws IOException
    {
      return mWrapped.renderTagStart( pType, pParams );
    }
    /**
     * The page context is kept here as well as forwarded, because evaluateExpressions needs it. If
     * this is not called before doStartTag, evaluation receives a null page context.
     */
    public void setPageContext( PageContext pPageContext )
    {
      mPageContext_ = pPageContext;
      mWrapped.setPageContext( pPageContext );
    }
    /**
     * The parent is not stored locally, so getParent depends on the inner tag returning what it
     * was given.
     */
    public void setParent( Tag pParent )
    {
      mWrapped.setParent( pParent );
    }
    /**
     * A String is treated as an expression to resolve later under index 0. Any other value, null
     * included, is coerced to Boolean and applied at once. If a String is stored and a non-String
     * is set afterwards, the stored string is still evaluated in doStartTag and overwrites the
     * direct value, since evaluation runs last.
     */
    public void setSelected( Object pSelected )
      throws JspException
    {
      if ( !( pSelected instanceof String ) )
      {
        // A JspException raised by the coercion goes to the caller, and the inner tag keeps its
        // previous selected value.
        Boolean selected = (Boolean) ExpressionEvaluatorManager.coerce( pSelected, Boolean.class );
        mWrapped.setSelected((Boolean) selected );
      }
      else {
        // The map is created on first use, so a null map means no attribute was ever given as a
        // string.
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        // put replaces any earlier string for the same index, so the last string set for an
        // attribute is the one evaluated.
        mIdToValue.put( NumberTable.getInteger( 0 ), pSelected );
      }
    }
    /**
     * Because the inner tag takes an Object here, a non-String value is passed on without
     * coercion. A String goes under index 1 and is later evaluated with Object as the expected
     * type.
     */
    public void setValue( Object pValue )
    {
      if ( !( pValue instanceof String ) )
      {
        mWrapped.setValue( pValue );
      }
      else {
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        mIdToValue.put( NumberTable.getInteger( 1 ), pValue );
      }
    }
    /**
     * Unlike the Object-typed setters, setters that take a String always defer: every call stores
     * its argument, here under index 2. Nothing reaches the inner tag until doStartTag.
     */
    public void setBeanvalue( String pBeanvalue )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 2 ), pBeanvalue );
    }
    /**
     * Deferred under index 3, and evaluated later as the "paramvalue" attribute with String as the
     * expected type.
     */
    public void setParamvalue( String pParamvalue )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 3 ), pParamvalue );
    }
    /**
     * Deferred under index 4. Each String setter owns one fixed index, and evaluateExpressions
     * must use the same number to reach the matching inner setter.
     */
    public void setConverter( String pConverter )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 4 ), pConverter );
    }
    public void setGroupingsize( String pGroupingsize )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 5 ), pGroupingsize );
    }
    public void setFormat( String pFormat )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 6 ), pFormat );
    }
    public void setDate( String pDate )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 7 ), pDate );
    }
    public void setNumber( String pNumber )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 8 ), pNumber );
    }
    public void setCurrency( String pCurrency )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 9 ), pCurrency );
    }
    /**
     * Same rule as setSelected, but under index 10. A String waits for doStartTag, while any other
     * value is coerced to Boolean and passed on at once.
     */
    public void setValueishtml( Object pValueishtml )
      throws JspException
    {
      if ( !( pValueishtml instanceof String ) )
      {
        Boolean valueishtml = (Boolean) ExpressionEvaluatorManager.coerce( pValueishtml, Boolean.class );
        mWrapped.setValueishtml((Boolean) valueishtml );
      }
      else {
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        mIdToValue.put( NumberTable.getInteger( 10 ), pValueishtml );
      }
    }
    /**
     * Index 11; the next setter, setMaxdate, uses 12.
     */
    public void setMindate( String pMindate )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 11 ), pMindate );
    }
    public void setMaxdate( String pMaxdate )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 12 ), pMaxdate );
    }
    /**
     * Same rule as setSelected, under index 13. A coercion failure throws before the map is
     * touched.
     */
    public void setNullable( Object pNullable )
      throws JspException
    {
      if ( !( pNullable instanceof String ) )
      {
        Boolean nullable = (Boolean) ExpressionEvaluatorManager.coerce( pNullable, Boolean.class );
        mWrapped.setNullable((Boolean) nullable );
      }
      else {
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        mIdToValue.put( NumberTable.getInteger( 13 ), pNullable );
      }
    }
    /**
     * Same rule as setValue, under index 14: a non-String locale object goes to the inner tag
     * unconverted, and a String is evaluated later as an Object.
     */
    public void setLocale( Object pLocale )
    {
      if ( !( pLocale instanceof String ) )
      {
        mWrapped.setLocale( pLocale );
      }
      else {
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        mIdToValue.put( NumberTable.getInteger( 14 ), pLocale );
      }
    }
    /**
     * Index 15. If the mapping between a setter and its index changes, the matching case in
     * evaluateExpressions must change with it, or the value reaches the wrong inner setter.
     */
    public void setSymbol( String pSymbol )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 15 ), pSymbol );
    }
    public void setEuro( String pEuro )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 16 ), pEuro );
    }
    public void setCurrencyConversion( String pCurrencyConversion )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 17 ), pCurrencyConversion );
    }
    /**
     * The last of the Boolean-coerced attributes, under index 18; a String reverse waits for
     * evaluation.
     */
    public void setReverse( Object pReverse )
      throws JspException
    {
      if ( !( pReverse instanceof String ) )
      {
        Boolean reverse = (Boolean) ExpressionEvaluatorManager.coerce( pReverse, Boolean.class );
        mWrapped.setReverse((Boolean) reverse );
      }
      else {
        if ( mIdToValue == null )
          mIdToValue = new HashMap();
        mIdToValue.put( NumberTable.getInteger( 18 ), pReverse );
      }
    }
    public void setNumcharsunmasked( String pNumcharsunmasked )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 19 ), pNumcharsunmasked );
    }
    public void setMaskcharacter( String pMaskcharacter )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 20 ), pMaskcharacter );
    }
    public void setConverterattributes( String pConverterattributes )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 21 ), pConverterattributes );
    }
    /**
     * Stored under index 22 and later evaluated under the attribute name "iclass" before setIclass
     * is called on the inner tag.
     */
    public void setIclass( String pIclass )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 22 ), pIclass );
    }
    public void setDir( String pDir )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 23 ), pDir );
    }
    public void setDisabled( String pDisabled )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 24 ), pDisabled );
    }
    /**
     * Index 25. The id is resolved like every other String attribute, so the inner tag has no id
     * until doStartTag.
     */
    public void setId( String pId )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 25 ), pId );
    }
    /**
     * Index 26, evaluated as "label".
     */
    public void setLabel( String pLabel )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 26 ), pLabel );
    }
    public void setLang( String pLang )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 27 ), pLang );
    }
    public void setLanguage( String pLanguage )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 28 ), pLanguage );
    }
    public void setStyle( String pStyle )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 29 ), pStyle );
    }
    public void setTabindex( String pTabindex )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 30 ), pTabindex );
    }
    public void setTitle( String pTitle )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 31 ), pTitle );
    }
    /**
     * The event-handler setters that follow use indexes 32 through 57 in order, from onblur to
     * onselectstart, and each follows the same store-only pattern.
     */
    public void setOnblur( String pOnblur )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 32 ), pOnblur );
    }
    public void setOnchange( String pOnchange )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 33 ), pOnchange );
    }
    public void setOnclick( String pOnclick )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 34 ), pOnclick );
    }
    public void setOndblclick( String pOndblclick )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 35 ), pOndblclick );
    }
    public void setOndrag( String pOndrag )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 36 ), pOndrag );
    }
    public void setOndragend( String pOndragend )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 37 ), pOndragend );
    }
    public void setOndragenter( String pOndragenter )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 38 ), pOndragenter );
    }
    public void setOndragleave( String pOndragleave )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 39 ), pOndragleave );
    }
    public void setOndragover( String pOndragover )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 40 ), pOndragover );
    }
    public void setOndragstart( String pOndragstart )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 41 ), pOndragstart );
    }
    public void setOndrop( String pOndrop )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 42 ), pOndrop );
    }
    /**
     * Index 43, evaluated as "onlayoutcomplete".
     */
    public void setOnlayoutcomplete( String pOnlayoutcomplete )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 43 ), pOnlayoutcomplete );
    }
    public void setOnlosecapture( String pOnlosecapture )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 44 ), pOnlosecapture );
    }
    public void setOnfocus( String pOnfocus )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 45 ), pOnfocus );
    }
    public void setOnkeydown( String pOnkeydown )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 46 ), pOnkeydown );
    }
    public void setOnkeypress( String pOnkeypress )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 47 ), pOnkeypress );
    }
    public void setOnkeyup( String pOnkeyup )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 48 ), pOnkeyup );
    }
    public void setOnmousedown( String pOnmousedown )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 49 ), pOnmousedown );
    }
    public void setOnmouseup( String pOnmouseup )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 50 ), pOnmouseup );
    }
    public void setOnmouseover( String pOnmouseover )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 51 ), pOnmouseover );
    }
    public void setOnmousemove( String pOnmousemove )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 52 ), pOnmousemove );
    }
    public void setOnmouseout( String pOnmouseout )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 53 ), pOnmouseout );
    }
    /**
     * Index 54, evaluated as "onpropertychange".
     */
    public void setOnpropertychange( String pOnpropertychange )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 54 ), pOnpropertychange );
    }
    public void setOnreadystatechange( String pOnreadystatechange )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 55 ), pOnreadystatechange );
    }
    public void setOnselectionchange( String pOnselectionchange )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 56 ), pOnselectionchange );
    }
    /**
     * Index 57 is the highest index used. A new attribute would need the next free number here and
     * a matching case in evaluateExpressions.
     */
    public void setOnselectstart( String pOnselectstart )
    {
      if ( mIdToValue == null )
        mIdToValue = new HashMap();
      mIdToValue.put( NumberTable.getInteger( 57 ), pOnselectstart );
    }
    /**
     * Resets only the per-use state. mWrapped is kept, so the same inner OptionTag serves the
     * handler after release.
     */
    private void initWrapper() {
      mPageContext_ = null;
      mIdToValue = null;
    }
    // Evaluates the stored attribute expressions and passes the results to the wrapped tag.
    private void evaluateExpressions() throws JspException
    {
      // The page context saved by setPageContext is passed into every evaluate call in this loop.
      PageContext pageContext = mPageContext_;
      // With no stored strings there is nothing to resolve, and the inner tag keeps only the
      // values the setters passed directly.
      if ( mIdToValue == null )
        return;
      // A HashMap gives no fixed iteration order, so the inner setters may run in a different
      // order from the attribute setters. Entries are not removed, so a second doStartTag before
      // release evaluates them again.
      for ( Iterator idValues = mIdToValue.entrySet().iterator(); idValues.hasNext(); ) {
        java.util.Map.Entry entry = (java.util.Map.Entry) idValues.next();
        // The Integer key picks the inner setter. A key outside 0 to 57 matches only the default
        // case and is ignored.
        switch ( ((Integer) entry.getKey()).intValue() )
        {
        case 0:
          // The evaluate call is given the attribute name, the stored string, the expected type,
          // this wrapper as the tag and the page context, and its result is cast to the inner
          // setter's type. For example, a string stored by setSelected comes back as a Boolean and
          // is passed to setSelected.
          mWrapped.setSelected( (Boolean) ExpressionEvaluatorManager.evaluate( "selected", (String) entry.getValue(), Boolean.class, this, pageContext) );
          break;
        case 1:
          // Object is the expected type, so whatever the evaluation yields is passed on without
          // conversion.
          mWrapped.setValue( (Object) ExpressionEvaluatorManager.evaluate( "value", (String) entry.getValue(), Object.class, this, pageContext) );
          break;
        case 2:
          // String attributes such as beanvalue are evaluated with String as the expected type,
          // matching the String parameter of the inner setter.
          mWrapped.setBeanvalue( (String) ExpressionEvaluatorManager.evaluate( "beanvalue", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 3:
          mWrapped.setParamvalue( (String) ExpressionEvaluatorManager.evaluate( "paramvalue", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 4:
          mWrapped.setConverter( (String) ExpressionEvaluatorManager.evaluate( "converter", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 5:
          mWrapped.setGroupingsize( (String) ExpressionEvaluatorManager.evaluate( "groupingsize", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 6:
          mWrapped.setFormat( (String) ExpressionEvaluatorManager.evaluate( "format", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 7:
          mWrapped.setDate( (String) ExpressionEvaluatorManager.evaluate( "date", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 8:
          mWrapped.setNumber( (String) ExpressionEvaluatorManager.evaluate( "number", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 9:
          mWrapped.setCurrency( (String) ExpressionEvaluatorManager.evaluate( "currency", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 10:
          // Evaluated to Boolean, matching the coercion setValueishtml applies to non-String
          // input.
          mWrapped.setValueishtml( (Boolean) ExpressionEvaluatorManager.evaluate( "valueishtml", (String) entry.getValue(), Boolean.class, this, pageContext) );
          break;
        case 11:
          mWrapped.setMindate( (String) ExpressionEvaluatorManager.evaluate( "mindate", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 12:
          mWrapped.setMaxdate( (String) ExpressionEvaluatorManager.evaluate( "maxdate", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 13:
          // Evaluated to Boolean, just as setNullable coerces its non-String input.
          mWrapped.setNullable( (Boolean) ExpressionEvaluatorManager.evaluate( "nullable", (String) entry.getValue(), Boolean.class, this, pageContext) );
          break;
        case 14:
          // Object as the expected type, as for value, so the inner tag gets the evaluated locale
          // unconverted.
          mWrapped.setLocale( (Object) ExpressionEvaluatorManager.evaluate( "locale", (String) entry.getValue(), Object.class, this, pageContext) );
          break;
        case 15:
          mWrapped.setSymbol( (String) ExpressionEvaluatorManager.evaluate( "symbol", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 16:
          mWrapped.setEuro( (String) ExpressionEvaluatorManager.evaluate( "euro", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 17:
          mWrapped.setCurrencyConversion( (String) ExpressionEvaluatorManager.evaluate( "currencyConversion", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 18:
          // Boolean, like the other three coerced attributes.
          mWrapped.setReverse( (Boolean) ExpressionEvaluatorManager.evaluate( "reverse", (String) entry.getValue(), Boolean.class, this, pageContext) );
          break;
        case 19:
          mWrapped.setNumcharsunmasked( (String) ExpressionEvaluatorManager.evaluate( "numcharsunmasked", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 20:
          mWrapped.setMaskcharacter( (String) ExpressionEvaluatorManager.evaluate( "maskcharacter", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 21:
          mWrapped.setConverterattributes( (String) ExpressionEvaluatorManager.evaluate( "converterattributes", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 22:
          mWrapped.setIclass( (String) ExpressionEvaluatorManager.evaluate( "iclass", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 23:
          mWrapped.setDir( (String) ExpressionEvaluatorManager.evaluate( "dir", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 24:
          mWrapped.setDisabled( (String) ExpressionEvaluatorManager.evaluate( "disabled", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 25:
          // Example: after setId("${x}"), key 25 arrives here, the string is evaluated under "id"
          // as a String and passed to the inner setId.
          mWrapped.setId( (String) ExpressionEvaluatorManager.evaluate( "id", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 26:
          mWrapped.setLabel( (String) ExpressionEvaluatorManager.evaluate( "label", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 27:
          mWrapped.setLang( (String) ExpressionEvaluatorManager.evaluate( "lang", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 28:
          mWrapped.setLanguage( (String) ExpressionEvaluatorManager.evaluate( "language", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 29:
          mWrapped.setStyle( (String) ExpressionEvaluatorManager.evaluate( "style", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 30:
          mWrapped.setTabindex( (String) ExpressionEvaluatorManager.evaluate( "tabindex", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 31:
          // Key 31 is set only by setTitle, so a stored title string always ends here.
          mWrapped.setTitle( (String) ExpressionEvaluatorManager.evaluate( "title", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 32:
          mWrapped.setOnblur( (String) ExpressionEvaluatorManager.evaluate( "onblur", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 33:
          mWrapped.setOnchange( (String) ExpressionEvaluatorManager.evaluate( "onchange", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 34:
          mWrapped.setOnclick( (String) ExpressionEvaluatorManager.evaluate( "onclick", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 35:
          mWrapped.setOndblclick( (String) ExpressionEvaluatorManager.evaluate( "ondblclick", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 36:
          mWrapped.setOndrag( (String) ExpressionEvaluatorManager.evaluate( "ondrag", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 37:
          mWrapped.setOndragend( (String) ExpressionEvaluatorManager.evaluate( "ondragend", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 38:
          mWrapped.setOndragenter( (String) ExpressionEvaluatorManager.evaluate( "ondragenter", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 39:
          mWrapped.setOndragleave( (String) ExpressionEvaluatorManager.evaluate( "ondragleave", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 40:
          mWrapped.setOndragover( (String) ExpressionEvaluatorManager.evaluate( "ondragover", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 41:
          mWrapped.setOndragstart( (String) ExpressionEvaluatorManager.evaluate( "ondragstart", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 42:
          mWrapped.setOndrop( (String) ExpressionEvaluatorManager.evaluate( "ondrop", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 43:
          mWrapped.setOnlayoutcomplete( (String) ExpressionEvaluatorManager.evaluate( "onlayoutcomplete", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 44:
          mWrapped.setOnlosecapture( (String) ExpressionEvaluatorManager.evaluate( "onlosecapture", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 45:
          mWrapped.setOnfocus( (String) ExpressionEvaluatorManager.evaluate( "onfocus", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 46:
          mWrapped.setOnkeydown( (String) ExpressionEvaluatorManager.evaluate( "onkeydown", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 47:
          mWrapped.setOnkeypress( (String) ExpressionEvaluatorManager.evaluate( "onkeypress", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 48:
          mWrapped.setOnkeyup( (String) ExpressionEvaluatorManager.evaluate( "onkeyup", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 49:
          mWrapped.setOnmousedown( (String) ExpressionEvaluatorManager.evaluate( "onmousedown", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 50:
          mWrapped.setOnmouseup( (String) ExpressionEvaluatorManager.evaluate( "onmouseup", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 51:
          mWrapped.setOnmouseover( (String) ExpressionEvaluatorManager.evaluate( "onmouseover", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 52:
          mWrapped.setOnmousemove( (String) ExpressionEvaluatorManager.evaluate( "onmousemove", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 53:
          mWrapped.setOnmouseout( (String) ExpressionEvaluatorManager.evaluate( "onmouseout", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 54:
          mWrapped.setOnpropertychange( (String) ExpressionEvaluatorManager.evaluate( "onpropertychange", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 55:
          mWrapped.setOnreadystatechange( (String) ExpressionEvaluatorManager.evaluate( "onreadystatechange", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 56:
          mWrapped.setOnselectionchange( (String) ExpressionEvaluatorManager.evaluate( "onselectionchange", (String) entry.getValue(), String.class, this, pageContext) );
          break;
        case 57:
          // The highest index; the event-handler strings stored by setOnselectstart are resolved
          // here.
          mWrapped.setOnselectstart( (String) ExpressionEvaluatorManager.evaluate( "onselectstart", (String) entry.getValue(), String.class, this, pageContext) );
        default:
          break;
        }
      }
    }
    /**
     * Set by setPageContext and reset to null by initWrapper. It is transient, so it is left out
     * of Java serialization.
     */
    transient PageContext mPageContext_;
    // Unevaluated attribute expressions keyed by attribute index.
    HashMap mIdToValue;
    /**
     * Fixed version identifier for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
  }
