// Stand-in for the genasync12 library: the callback of PostResponseAsyncTask.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String s);
}
