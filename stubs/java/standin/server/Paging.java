// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): paging of lists.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Cuts one page out of a list, for the list endpoints. */
public final class Paging {

    private Paging() {
    }

    /**
     * The items of page {@code index} of {@code size} items, pages counted from {@code firstIndex}
     * (0 or 1, as the calling API counts). An index before the first page or past the last gives an
     * empty list; a size below 1 gives the whole list.
     */
    public static <T> List<T> page(List<T> all, int index, int size, int firstIndex) {
        if (size < 1) {
            return new ArrayList<>(all);
        }
        long from = (long) (index - firstIndex) * size;
        if (from < 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        int to = (int) Math.min(all.size(), from + size);
        return new ArrayList<>(all.subList((int) from, to));
    }

    /** How many pages of {@code size} items {@code total} items fill. */
    public static int pageCount(int total, int size) {
        return size < 1 ? (total > 0 ? 1 : 0) : (total + size - 1) / size;
    }

    /** The paging members of a list answer: {TotalPages, PageIndex, PageSize, RowCount}. */
    public static JsonObject pageInfo(int index, int size, int total) {
        JsonObject data = new JsonObject();
        data.addProperty("TotalPages", pageCount(total, size));
        data.addProperty("PageIndex", index);
        data.addProperty("PageSize", size);
        data.addProperty("RowCount", total);
        return data;
    }
}
