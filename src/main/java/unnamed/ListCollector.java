/*
 * Gathers per-future results into preallocated slots, one per future, and on completion passes the
 * list to combine for the final result; after release the list is gone and setElement and complete
 * do nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListCollector extends ResultCollector {
    public List results;

    public ListCollector(FutureList futures, boolean allMustSucceed) {
        super(futures, allMustSucceed, true);
        List list;
        if (futures.isEmpty()) {
            list = Collections.emptyList();
        } else {
            list = ListFactory.newListWithCapacity(futures.size());
        }
        // Null fill creates the slots so set by index works; three futures give [null, null,
        // null], and setElement(1, v) puts a ValueHolder of v in slot 1.
        for (int i = 0; i < futures.size(); i++) {
            list.add(null);
        }
        this.results = list;
    }

    @Override
    public final void setElement(int index, Object value) {
        List list = this.results;
        if (list != null) {
            list.set(index, new ValueHolder(value));
        }
    }

    @Override
    public final void complete() {
        List list = this.results;
        if (list != null) {
            setResult(combine(list));
        }
    }

    public abstract Object combine(List list);

    @Override
    public final void release(int reason) {
        super.release(reason);
        this.results = null;
    }
}
