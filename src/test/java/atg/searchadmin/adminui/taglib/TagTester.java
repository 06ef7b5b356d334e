package atg.searchadmin.adminui.taglib;

import static org.junit.Assert.assertEquals;

import atg.searchadmin.adminui.util.DeletedObjectException;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** Drives tags as the container does, against a mock page. */
public class TagTester {

  public static MockPageContext page() {
    return new MockPageContext();
  }

  /** Starts the tag under the parent, runs its body loop as the container would, and ends it. */
  public static int run(Tag pTag, Tag pParent, PageContext pPage) throws JspException {
    start(pTag, pParent, pPage);
    return pTag.doEndTag();
  }

  /** Hands the tag its page and parent and starts it; a loop tag's body is repeated until done. */
  public static int start(Tag pTag, Tag pParent, PageContext pPage) throws JspException {
    pTag.setPageContext(pPage);
    pTag.setParent(pParent);
    int result = pTag.doStartTag();
    if (result != Tag.SKIP_BODY && pTag instanceof IterationTag) {
      while (((IterationTag) pTag).doAfterBody() == IterationTag.EVAL_BODY_AGAIN) {
        // the body is empty: repeat as the tag asks
      }
    }
    return result;
  }

  /** Runs the tag on a page of its own; it must throw the not-found DeletedObjectException naming the object. */
  public static DeletedObjectException assertDeleted(Tag pTag, String pObjectKey) throws JspException {
    try {
      run(pTag, null, page());
    } catch (DeletedObjectException e) {
      assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
      assertEquals(pObjectKey, e.getObjectKey());
      return e;
    }
    throw new AssertionError("DeletedObjectException expected");
  }

  /** What the tags wrote to the page. */
  public static String output(MockPageContext pPage) throws Exception {
    pPage.getOut().flush();
    return ((MockHttpServletResponse) pPage.getResponse()).getContentAsString();
  }
}
