package ysgq.yuehyf.com.pianoclass_androidpad.ui;

/**
 * view里面获取布局
 */
public interface MultiTypeSupport<T> {
    // 根据当前位置或者条目类型返回对应的布局资源id
    public int getLayoutId(T t,int viewType);
}
