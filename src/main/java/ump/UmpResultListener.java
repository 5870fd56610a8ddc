package ump;

import java.io.IOException;

/** The answer of a config request: its body, or why there is none. */
public interface UmpResultListener {
    void onSuccess(String body);

    void onFailure(IOException e);
}
