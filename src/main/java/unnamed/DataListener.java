/*
 * Callback contract for reporting load progress as a float and delivering a result list.
 */
package unnamed;

import java.util.List;

public interface DataListener {
    void onProgress(float progress);

    void onList(List list);
}
