package ysgq.yuehyf.com.pianoclass_androidpad.eventbus;

import java.util.List;

/**
 * EventBus event carrying a list, such as the scores chosen in QupuDetailActivity.
 */
public class ListEvent<T> {
    private List<T> list;

    public ListEvent(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
