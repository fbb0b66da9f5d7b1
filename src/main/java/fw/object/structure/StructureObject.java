package fw.object.structure;

import fw.object.event.Observer;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public abstract class StructureObject implements Serializable {
  static final long serialVersionUID = 6350639724750084628L;

  /**
   * Transient, so attached observers are not serialized with the object.
   */
  private transient Vector _observers = new Vector();

  public StructureObject() {
  }

  /**
   *  Adds the given observer, if it is not attached yet.
   *
   * @param  o  the observer to add
   */
  public void attach(Observer o) {
    if ((o != null) && !_observers.contains(o)) {
      _observers.add(o);
    }
  }

  /**
   *  Removes the given observer.
   *
   * @param  o  the observer to remove
   */
  public void detach(Observer o) {
    if ((o != null) && _observers.contains(o)) {
      _observers.remove(o);
    }
  }

  /**
   *  notify all observers
   *
   */
  public void notifyObserver() {
    Iterator it = _observers.iterator();
    while (it.hasNext()) {
      Observer observer = (Observer) it.next();
      observer.update(this);
    }
  }

  @Override
  public abstract String toString();
}
