/*
 * Pairs a HashMap with a private Observable. Changing entries notifies nobody: observers hear only
 * when the code filling the map calls notifyObservers, and they are told on that calling thread.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A hash map that tells its observers when whoever fills it has finished an update.
 */
public class ObservableHashMap<K, V> extends HashMap<K, V>
{
    static final TraceClass traceClass = new TraceClass(ObservableHashMap.class);
    private static final TFunction tNotifyObservers = traceClass.tFunction("notifyObservers");

    /// The argument that observers are given when an update of the map has finished.
    public static final Object UPDATE_FINISHED = "UPDATE_FINISHED";

    /// Tells the observers; an Observable, as the map cannot be one itself.
    private final transient Notifier mNotifier = new Notifier();

    /**
     * setChanged is protected in Observable, so a subclass is needed to call it.
     */
    private static class Notifier extends Observable
    {
        void tell(Object arg)
        {
            // Observable notifies only while its changed flag is set, and notifyObservers clears
            // that flag again. Without this call the observers would never be told.
            setChanged();
            notifyObservers(arg);
        }
    }

    public ObservableHashMap()
    {
    }

    /**
     * A copy of the entries of a map, without its observers.
     */
    public ObservableHashMap(Map<K, V> map)
    {
        // The copy gets its own new, empty Notifier from the field initializer, so observers of
        // the source map are not carried over.
        super(map);
    }

    /**
     * @param observer told of each notification, on the thread that notifies
     */
    public void addObserver(Observer observer)
    {
        mNotifier.addObserver(observer);
    }

    /**
     * Tells each observer, on this thread.
     *
     * @param arg what has happened, such as UPDATE_FINISHED
     */
    public void notifyObservers(Object arg)
    {
        final TFunction t = tNotifyObservers;
        if (t.debug) t.debug(this, "Notifying " + arg);
        mNotifier.tell(arg);
    }
}
