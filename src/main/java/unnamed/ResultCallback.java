package unnamed;

/**
 * 回调接口
 *
 */
public interface ResultCallback<T> {
    void onSuccess(T data);
    void onResult(int resultId, T data);
}
