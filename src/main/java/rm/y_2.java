package rm;

/** The HTTP response handed to RequestCallback.onSuccess. */
public class y_2 {
}
