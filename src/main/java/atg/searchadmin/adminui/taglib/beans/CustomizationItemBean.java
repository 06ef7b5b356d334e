package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.navigation.CustomizationTypeNode;

/**
 * Bean that holds customization item information.
 */
public class CustomizationItemBean
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/CustomizationItemBean.java#2 $$Change: 651448 $";

  /** item ID */
  private String mId;

  /** name of the customization item */
  private String mNameValue;

  /** name of the customization item converted to URL */
  private String mNameUrl;

  /** name message key */
  private String mNameKey;

  /** location message key */
  private String mLocationKey;

  /**
   * location message parameters
   */
  private Object[] mLocationParams;

  /** description of the customization item */
  private String mDescription;

  /** language of the customization item */
  private String mLanguage;

  /** used to indicate if item is available or not */
  private boolean mAvailable = true;

  /** used to indicate if item is auto applied or not */
  private boolean mAutoApply = true;

  /** customization type of the item */
  private CustomizationTypeNode mType;

  /** indicates if customization item relates to language which is not supported */
  private boolean mLanguageError;

  /**
   * @return if item is available
   */
  public boolean isAvailable()
  {
    // Starts as true, so an item counts as available until a caller sets otherwise.
    return mAvailable;
  }

  /**
   * @param pAvailable
   *          boolean to indicate if item is available
   */
  public void setAvailable(boolean pAvailable)
  {
    mAvailable = pAvailable;
  }

  /**
   * @return auto apply flag
   */
  public boolean isAutoApply()
  {
    // Starts as true; GetAdaptorsFacetTag overwrites it with the adapter's own auto-apply flag.
    return mAutoApply;
  }

  /**
   * @param pAutoApply
   *          auto apply flag
   */
  public void setAutoApply(boolean pAutoApply)
  {
    mAutoApply = pAutoApply;
  }

  /**
   * @return the id
   */
  public String getId()
  {
    return mId;
  }

  /**
   * @param pId
   *          the id to set
   */
  public void setId(String pId)
  {
    mId = pId;
  }

  /**
   * @return the name value
   */
  public String getNameValue()
  {
    return mNameValue;
  }

  /**
   * @param pNameValue
   *          the name value to set
   */
  public void setNameValue(String pNameValue)
  {
    mNameValue = pNameValue;
  }

  /**
   * @return the type
   */
  public CustomizationTypeNode getType()
  {
    return mType;
  }

  /**
   * @param pType
   *          the type to set
   */
  public void setType(CustomizationTypeNode pType)
  {
    mType = pType;
  }

  /**
   * @return the description
   */
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * @param pDescription
   *          the description to set
   */
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }

  /**
   * @return the language
   */
  public String getLanguage()
  {
    return mLanguage;
  }

  /**
   * @param pLanguage
   *          the language to set
   */
  public void setLanguage(String pLanguage)
  {
    mLanguage = pLanguage;
  }

  /**
   * @return the nameUrl
   */
  public String getNameUrl()
  {
    return mNameUrl;
  }

  /**
   * @param pNameUrl
   *          the nameUrl to set
   */
  public void setNameUrl(String pNameUrl)
  {
    mNameUrl = pNameUrl;
  }

  /**
   * @return the nameKey
   */
  public String getNameKey()
  {
    return mNameKey;
  }

  /**
   * @param pNameKey
   *          the nameKey to set
   */
  public void setNameKey(String pNameKey)
  {
    mNameKey = pNameKey;
  }

  /**
   * @return the location message key
   */
  public String getLocationKey()
  {
    return mLocationKey;
  }

  /**
   * @param pLocationKey
   *          the location message key to set
   */
  public void setLocationKey(String pLocationKey)
  {
    mLocationKey = pLocationKey;
  }

  /**
   * @return the location parameters
   */
  public Object[] getLocationParams()
  {
    // Returns the stored array itself, so a caller changing its elements changes this bean.
    return mLocationParams;
  }

  /**
   * @param pLocationParams
   *          the location parameters to set
   */
  public void setLocationParams(Object... pLocationParams)
  {
    // Varargs: a call with no arguments stores an empty array rather than null. An array passed in
    // is kept as the same object, so later changes to it show here.
    mLocationParams = pLocationParams;
  }

  /**
   * @return true if language is not supported
   */
  public boolean isLanguageError()
  {
    // Defaults to false until a caller marks the language as unsupported.
    return mLanguageError;
  }

  /**
   * @param pLanguageError
   *          indicates if language is not supported
   */
  public void setLanguageError(boolean pLanguageError)
  {
    mLanguageError = pLanguageError;
  }

  /**
   * Check if two instances contains the same id
   * 
   * @param pObj
   *          instance to be compared to this
   * @return true if id is same, otherwise false
   */
  @Override
  public boolean equals(Object pObj)
  {
    // Equality rests on the id alone; name, type, language and flags are not compared. instanceof
    // is false for null, so equals(null) returns false. A null id equals only a null id.
    if (pObj instanceof CustomizationItemBean)
    {
      CustomizationItemBean cib = (CustomizationItemBean) pObj;
      return (getId() == null) ? (cib.getId() == null) : getId().equals(cib.getId());
    }
    return false;
  }

  /**
   * @return the hash code of the id, as equality rests on the id
   */
  @Override
  public int hashCode()
  {
    return (getId() == null) ? 0 : getId().hashCode();
  }
}
