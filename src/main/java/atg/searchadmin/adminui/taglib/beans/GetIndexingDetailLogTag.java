/*
 * Looks up one error entry of one step of a sync task and publishes its details under
 * mVarIndexingDetailLog. doEndTag finds the task by id, then the step status whose id equals
 * mSyncStatusId, then the error whose id equals mSyncStatusEntryId, and copies its content id,
 * cause and message into an IndexingDetailInfo. For a customization error with a non-empty
 * response, the response XML is parsed with CustomizationErrorsParser and the resulting error data
 * set is attached. A missing task raises DeletedObjectException, parse failures raise
 * CriticalUIException, and when no step or error matches nothing is set.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusError;
import atg.searchadmin.repository.beans.SyncStepStatusErrorType;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.CustomizationErrorsParser;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This JSP custom tag extracts indexing detailed information data from database.
 *
 */
public class GetIndexingDetailLogTag
  extends TagSupport
{
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexingDetailLogTag.java#2 $$Change: 651448 $";

  private String mSyncTaskId;

  private String mSyncStatusId;

  private String mSyncStatusEntryId;

  private String mVarIndexingDetailLog;


  public void setSyncTaskId(String pSyncTaskId)
  {
    mSyncTaskId = pSyncTaskId;
  }

  public void setSyncStatusId(String pSyncStatusId)
  {
    mSyncStatusId = pSyncStatusId;
  }

  public void setSyncStatusEntryId(String pSyncStatusEntryId)
  {
    mSyncStatusEntryId = pSyncStatusEntryId;
  }

  public void setVarIndexingDetailLog(String pVarIndexingDetailLog)
  {
    mVarIndexingDetailLog = pVarIndexingDetailLog;
  }

  public int doEndTag()
    throws JspException
  {
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(mSyncTaskId);
      List<SyncStepStatus> syncSteps = syncTask.getSyncSteps();

      for (SyncStepStatus syncStepStatus : syncSteps) {
        // Every step is compared, even after a match, since the break below leaves only the inner
        // loop.
        if (syncStepStatus.getId().equals(mSyncStatusId)) {
          Set<SyncStepStatusError> syncStepStatusErrors = syncStepStatus.getErrors();

          for (SyncStepStatusError syncStepStatusError : syncStepStatusErrors) {
            if (syncStepStatusError.getId().equals(mSyncStatusEntryId)) {
              IndexingDetailInfo indexingDetailInfo = new IndexingDetailInfo();
              indexingDetailInfo.setContentId(syncStepStatusError.getContentId());

              // Only errors of the customization type with a non-empty response are parsed; the
              // rest keep a null error data set.
              if (!StringUtils.isEmpty(syncStepStatusError.getResponse()) &&
                  SyncStepStatusErrorType.getCustomizationError().equals(syncStepStatusError.getType())){
                CustomizationErrorsParser errorsParser = new CustomizationErrorsParser();
                SAXParserFactory factory = SAXParserFactory.newInstance();
                StringReader reader = new StringReader(syncStepStatusError.getResponse());
                InputSource source = new InputSource(reader);
                source.setEncoding("UTF-8");
                try {
                  // external entities are not resolved
                  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  SAXParser parser = factory.newSAXParser();
                  parser.parse(source, errorsParser);
                  // A null data set from the parser leaves the field unset.
                  if (errorsParser.getErrorDataSet() != null) {
                    indexingDetailInfo.setErrorDataSet(errorsParser.getErrorDataSet());
                  }
                }
                catch (ParserConfigurationException e) {
                  // A parser setup, XML or read failure becomes CriticalUIException, which ends
                  // the tag instead of publishing partial data.
                  throw new CriticalUIException(e);
                }
                catch (SAXException e) {
                  throw new CriticalUIException(e);
                }
                catch (IOException e) {
                  throw new CriticalUIException(e);
                }

              }
              indexingDetailInfo.setCause(syncStepStatusError.getCause());
              indexingDetailInfo.setErrorMessage(syncStepStatusError.getErrorMessage());

              pageContext.setAttribute(mVarIndexingDetailLog, indexingDetailInfo);
              // Stops scanning this step's errors once the matching entry is published.
              break;
            }
          }

        }
      }

    }
    catch (ObjectNotFoundException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Indexing Task can not be found by Id.", e);
      }
      // After logging, the lookup failure is rethrown as DeletedObjectException carrying message
      // keys for the page.
      throw new DeletedObjectException("error_message.object.not.found.by.id", "confirm_object.sync_task",  e);
    }


    return EVAL_PAGE;
  }

  /**
   * Holder read by the page; it is an inner class, so it is created from within a tag instance, as
   * doEndTag does, and its error data set is filled only for parsed customization errors.
   */
  public class IndexingDetailInfo
  {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexingDetailLogTag.java#2 $$Change: 651448 $";

    private String mContentId;
    private String mCause;
    private String mErrorMessage;
    private CustomizationErrorsParser.ErrorDataSet mErrorDataSet;

    public String getContentId()
    {
      return mContentId;
    }

    public void setContentId(String pContentId)
    {
      mContentId = pContentId;
    }

    public String getCause()
    {
      return mCause;
    }

    public void setCause(String pCause)
    {
      mCause = pCause;
    }

    public String getErrorMessage()
    {
      return mErrorMessage;
    }

    public void setErrorMessage(String pErrorMessage)
    {
      mErrorMessage = pErrorMessage;
    }

    public CustomizationErrorsParser.ErrorDataSet getErrorDataSet()
    {
      return mErrorDataSet;
    }

    public void setErrorDataSet(CustomizationErrorsParser.ErrorDataSet pErrorDataSet)
    {
      mErrorDataSet = pErrorDataSet;
    }

  }
}
