package atg.searchadmin.adminui.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The items of a table, with the empty row that a table adds after them: {@code get(-1)} gives
 * the empty row, every other index the item there.
 *
 * @param <E> type of the items.
 */
public class TableBeansCollection<E> extends ArrayList<E> {

  private static final long serialVersionUID = 1L;

  private final E mEmptyRow;

  /**
   * @param pItems the items.
   * @param pEmptyRow the item of the empty row.
   */
  public TableBeansCollection(Collection<? extends E> pItems, E pEmptyRow) {
    super(pItems);
    mEmptyRow = pEmptyRow;
  }

  /**
   * @param pIndex index of an item, or -1 for the empty row.
   * @return the item.
   */
  @Override
  public E get(int pIndex) {
    if (pIndex == -1) {
      return mEmptyRow;
    }
    return super.get(pIndex);
  }
}
