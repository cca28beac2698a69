package rm;

/** The HTTP response handed to RequestCallback.onSuccess. */
public class y_2 {
    public final int code;
    public final String body;

    public y_2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
