/*
 * Keeps one static first-in, first-out list of strings shared by every caller: enqueue appends at
 * the end and dequeue takes from the front.
 */
package TalbeBex;

import java.util.ArrayList;
import java.util.List;

public final class StringQueue
{
    static List<String> stringQueue = new ArrayList<>();

    public static final void enqueue(String s){stringQueue.add(s);}

    public static String dequeue(){
        if (stringQueue.isEmpty()) {
            // An empty queue gives null rather than an exception, so callers must check.
            return null;
        } else {
            String result = stringQueue.get(0);
            stringQueue.remove(0);
            return result;
        }
    }

    public static void clear(){stringQueue.clear();}
}
