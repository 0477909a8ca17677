package zendesk.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zendesk Chat SDK's observer list (package-private helper of the stand-in) (the SDK is not served by a registry).
 */
final class Observers<T> {
    private final List<ObservationScope> scopes = new ArrayList<>();
    private final List<Observer<T>> observers = new ArrayList<>();

    void add(ObservationScope scope, Observer<T> observer) {
        scopes.add(scope);
        observers.add(observer);
    }

    void update(T value) {
        for (int i = 0; i < observers.size(); i++) {
            if (!scopes.get(i).isCancelled()) {
                observers.get(i).update(value);
            }
        }
    }
}
