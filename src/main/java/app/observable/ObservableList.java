/*
 * Wraps a caller-supplied List, passes every List call through to it, and notifies registered
 * ChangeListeners after mutating calls. Boolean-returning mutators notify only when they report a
 * change, while positional add, set, remove by index and clear always notify. Reads and views such
 * as iterators and subList go straight to the backing list, so changes made through them, or made
 * directly to the original list, notify nobody.
 */
package app.observable;

import android.database.Observable;

import app.util.Preconditions2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ObservableList<T> extends Observable<ObservableList.ChangeListener> implements List<T> {
    public final List<T> items;

    public ObservableList() {
        this(new ArrayList<T>());
    }

    public ObservableList(List<T> list) {
        Preconditions2.checkNotNull(list, "List must not be null");
        items = list;
    }

    /**
     * Calls Observable's mObservers in registration order. A listener that registers or
     * unregisters during onChanged() makes this for-each throw ConcurrentModificationException.
     */
    public final void dispatchChanged() {
        for (ChangeListener observer : mObservers) {
            observer.onChanged();
        }
    }

    @Override
    public void add(int index, T element) {
        items.add(index, element);
        dispatchChanged();
    }

    @Override
    public boolean add(T object) {
        boolean result = items.add(object);
        if (result)
            dispatchChanged();
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean result = items.addAll(index, collection);
        if (result)
            dispatchChanged();
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean result = items.addAll(collection);
        if (result)
            dispatchChanged();
        return result;
    }

    @Override
    public void clear() {
        // Notifies even when the list was already empty.
        items.clear();
        dispatchChanged();
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return items.listIterator();
    }

    @Override
    public boolean remove(Object object) {
        boolean result = items.remove(object);
        // Notifies only when a matching element was found; e.g. removing an absent value returns
        // false and sends nothing.
        if(result)
            dispatchChanged();
        return result;
    }

    @Override
    public T remove(int index) {
        // An out-of-range index makes the backing list throw before any notification is sent.
        T result = items.remove(index);
        dispatchChanged();
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = items.removeAll(collection);
        if(result)
            dispatchChanged();
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = items.retainAll(collection);
        if(result)
            dispatchChanged();
        return result;
    }

    @Override
    public T set(int index, T object) {
        // Notifies even when the new element equals the old one.
        T result = items.set(index, object);
        dispatchChanged();
        return result;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // Returns a view of the backing list; structural changes made through it are not
        // announced.
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        return items.toArray(array);
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return items.listIterator(location);
    }

    /**
     * Observers are told nothing about what changed and must read the list again.
     */
    public interface ChangeListener {
        public void onChanged();
    }
}
