/*
 * A List that forwards every call to a backing list and, after mutating calls made through it,
 * notifies each registered ListObserver using Android's Observable registry. Read calls delegate
 * unchanged. Observers learn only that something changed, not what changed. Changes made through
 * iterator, listIterator or subList reach the backing list without any notification.
 */
package app.geo.observable;

import android.database.Observable;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ObservableList<T> extends Observable<ObservableList.ListObserver> implements List<T> {

    public static interface ListObserver {
        public void onChanged();
    }

    /**
     * Observers are copied under the registry lock and called outside it. An observer may then
     * register, unregister or change the list, and so notify again, without disturbing this loop.
     */
    public final void notifyObservers() {
        final List<ListObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<ListObserver>(mObservers);
        }
        for (ListObserver observer : observers) {
            observer.onChanged();
        }
    }

    /**
     * The given list is not copied, so changes made directly to it bypass notification.
     */
    public final List<T> list;

    public ObservableList() {
        final List<T> list = new ArrayList<T>();
        Preconditions.checkNotNull(list, "List must not be null");
        this.list = list;
    }

    public ObservableList(List<T> list) {
        Preconditions.checkNotNull(list, "List must not be null");
        this.list = list;
    }

    @Override
    public void add(int index, T object) {
        // Notifies every time, since this overload either inserts or throws.
        list.add(index, object);
        notifyObservers();
    }

    @Override
    public boolean add(T object) {
        final boolean result = list.add(object);
        // Notifies only when the backing list reports a change. For example, addAll of an empty
        // collection returns false and stays silent.
        if (result) notifyObservers();
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> arg0) {
        final boolean result = list.addAll(arg0);
        if (result) notifyObservers();
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        final boolean result = list.addAll(index, collection);
        if (result) notifyObservers();
        return result;
    }

    @Override
    public void clear() {
        // Notifies even when the list was already empty.
        list.clear();
        notifyObservers();
    }

    @Override
    public boolean contains(Object object) {
        return list.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> arg0) {
        return list.containsAll(arg0);
    }

    @Override
    public T get(int location) {
        return list.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Removing through this iterator changes the list without notifying observers.
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return list.listIterator(location);
    }

    @Override
    public T remove(int location) {
        final T result = list.remove(location);
        // Notifies every time because remove(int) either removes or throws, whereas remove(Object)
        // below notifies only when an element was found.
        notifyObservers();
        return result;
    }

    @Override
    public boolean remove(Object object) {
        final boolean result = list.remove(object);
        if (result) notifyObservers();
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> arg0) {
        final boolean result = list.removeAll(arg0);
        if (result) notifyObservers();
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> arg0) {
        final boolean result = list.retainAll(arg0);
        if (result) notifyObservers();
        return result;
    }

    @Override
    public T set(int location, T object) {
        final T result = list.set(location, object);
        // Notifies even if the new element equals the old one.
        notifyObservers();
        return result;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // The view shares the backing list, so changes through it are not reported.
        return list.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T2> T2[] toArray(T2[] array) {
        return list.toArray(array);
    }

}
