package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.SyncStepStatusStatus;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * An entry representing the status of a step in a sync
 */
public interface SyncStepStatusEntry {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/SyncStepStatusEntry.java#2 $$Change: 651448 $";

  /**
   * Time when the sync step status was created.
   *
   * @return the time when the sync step status was created.
   */
  public Timestamp getStartTime();

  /**
   * Time when the sync step status was closed.
   *
   * @return the time when the sync step status was closed.
   */
  public Timestamp getEndTime();

  /**
   * The enumeration constant.
   *
   * @return the enumeration constant.
   */
  public String getEnumString();
  
  
  /**
   * The indexing status.
   *
   * @return the indexing status.
   */
  public SyncStepStatusStatus getStatus();

  /**
   * The number of errors or 0.
   *
   * @return the number of errors or 0.
   */
  public int getErrorCount();

  /**
   * Whether the enum entry represents a substep.
   *
   * @return the value isSubstep.
   */
  public boolean isSubStep();

  /**
   * Collection of errors.
   *
   * @return the collection of errors.
   */
  public Collection getErrors();

  /**
   * Status ID.
   *
   * @return the status ID.
   */
  public String getStatusId();

}
