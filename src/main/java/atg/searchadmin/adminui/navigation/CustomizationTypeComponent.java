package atg.searchadmin.adminui.navigation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The types of customization the UI knows, the component
 * /atg/searchadmin/adminui/navigation/CustomizationTypeComponent: one node per type.
 */
public class CustomizationTypeComponent {

  private CustomizationTypeNode[] mNodes = new CustomizationTypeNode[0];

  public void setNodes(CustomizationTypeNode[] pNodes) {
    mNodes = pNodes;
  }

  /** The node of the customization type with that string form, or null. */
  public CustomizationTypeNode getNodeByType(String pType) {
    for (CustomizationTypeNode node : mNodes) {
      if (node.getCustomizationTypeEnumName().equals(pType)) {
        return node;
      }
    }
    return null;
  }

  /** The node with that id, or null. */
  public CustomizationTypeNode getNodeById(String pId) {
    for (CustomizationTypeNode node : mNodes) {
      if (node.getId().equals(pId)) {
        return node;
      }
    }
    return null;
  }

  /**
   * The URL of the page that edits the item within the project: the edit page of the type with the
   * item id and the project id as parameters; null when the type is unknown or has no edit page.
   */
  public String getEditItemURLByTypeIdAndItemId(String pTypeId, String pItemId,
      String pProjectId) {
    CustomizationTypeNode node = getNodeById(pTypeId);
    if (node == null || node.getEditItemURL() == null) {
      return null;
    }
    StringBuilder url = new StringBuilder(node.getEditItemURL());
    url.append("?itemId=").append(encode(pItemId));
    if (pProjectId != null) {
      url.append("&projectId=").append(encode(pProjectId));
    }
    return url.toString();
  }

  private static String encode(String pValue) {
    try {
      return URLEncoder.encode(pValue, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
