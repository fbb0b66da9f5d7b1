package fw.data.vo;

import fw.data.fk.IForeignKey;

import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base for value objects. It gives a reflective field-by-field comparison, plus null defaults for
 * the FK and primary key that subclasses override.
 */
public abstract class AValueObject implements IValueComparable, IValueObject {
    //~ Instance fields --------------------------------------------------------

    protected String[] possibleMethodNames = new String[] {
            "getUpdated", "getTimestampUpdated", "getLastModified",
            "getTimestampLastModified", "Timestamp", "getClientUpdated",
            "getTimestampClientUpdated", "getFK", "getCreated", "getReceived",
            "getUpdated"
        };

    //~ Methods ----------------------------------------------------------------

    /**
     * Compare all the data members of two VOs
     * Do not include FKs
     * @return boolean
     * @param o Object
     */
    @Override
    public boolean compareValues(Object o) throws Exception {
        boolean equalObj = false;
        Class c = this.getClass();

        // Only an instance of this object's runtime class or a subclass is compared. Anything
        // else, including null, returns false.
        if (c.isInstance(o)) { //traverse both objects, inspect

            // getMethods lists public methods only. isGetMethod then keeps those declared directly
            // on the runtime class, so inherited getters are not compared.
            Method[] methods = c.getMethods();
            equalObj = true;

            // Once equalObj turns false it stays false, because every branch needs equalObj
            // already true to set it true. The loop still visits the remaining getters.
            for (int i = 0; i < methods.length; i++) {
                System.out.println(methods[i].getName());

                if (isGetMethod(methods[i])) { // invoke
                    System.out.println("Obj 1: " + methods[i].invoke(this, null) +
                        " Obj 2: " + methods[i].invoke(o, null));

                    // check for null
                    if (methods[i].invoke(this, null) == null) {
                        // A null on this side matches only a null on the other side.
                        if (equalObj && (methods[i].invoke(o, null) == null)) {
                            equalObj = true;
                        } else {
                            equalObj = false;
                        }
                    }

                    // if numeric return types, need to treat different so comparison works
                    else if (methods[i].getReturnType() == Class.forName(
                                "[Ljava.lang.Number;")) {
                        // Arrays do not compare contents with equals, so Number[] results such as
                        // getPrimaryKeyValue go through compareNumberArrays.
                        if (equalObj &&
                                compareNumberArrays(methods[i].invoke(this,
                                        null), methods[i].invoke(o, null))) {
                            equalObj = true;
                        } else {
                            equalObj = false;
                        }
                    }

                    // have date, compare by formatted date
                    else if (methods[i].getReturnType() == Class.forName(
                                "java.util.Date")) {
                        // Dates are compared only down to the second; see compareDates.
                        if (equalObj &&
                                compareDates(methods[i].invoke(this, null),
                                    methods[i].invoke(o, null))) {
                            equalObj = true;
                        } else {
                            equalObj = false;
                        }
                    }

                    // go with equals method
                    else {
                        // invoke boxes primitive results, so equals compares values. For example,
                        // two int results of 5 arrive as equal Integer objects.
                        if (equalObj &&
                                (methods[i].invoke(this, null)).equals(methods[i].invoke(
                                        o, null))) {
                            equalObj = true;
                        } else {
                            equalObj = false;
                        }
                    }
                }

                System.out.println(
                    "done comparing single field, equalObj value: " + equalObj);
            }

            System.out.println("done comparing, equalObj value: " + equalObj);
        }

        return equalObj;
    }

    /**
     * The array has elements of type Number
     * Because they are numeric primitive
     * These methods are of type: Number[] getSomething()
     * @return boolean
     * @param a Object
     * @param b Object
     */
    protected boolean compareNumberArrays(Object a, Object b) {
        // Arrays of different length are unequal. Arrays of equal length are compared position by
        // position with equals. Both arrays and every element of a must be non-null.
        boolean equalArr = false;
        Number[] aArr = (Number[]) a;
        Number[] bArr = (Number[]) b;

        if (aArr.length == bArr.length) {
            equalArr = true;

            for (int j = 0; j < aArr.length; j++) {
                System.out.println("Array 1: " + aArr[j] + " Array 2: " +
                    bArr[j]);

                if ((equalArr) && (aArr[j].equals(bArr[j]))) {
                    equalArr = true;
                } else {
                    equalArr = false;
                }
            }
        }

        return equalArr;
    }

    /**
     * Check for each date, compare
     * Format so they are not thrown off by the milliseconds
     * @return boolean
     * @param a Object
     * @param b Object
     */
    protected boolean compareDates(Object a, Object b) {
        // Formatting drops milliseconds, so 10:00:00.100 and 10:00:00.900 compare equal. Both
        // values are formatted in the default time zone. A new formatter is built on each call.
        Format format = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");

        String aDate = format.format((Date) a);
        String bDate = format.format((Date) b);

        return aDate.equals(bDate);
    }

    /**
     * Check each class's getters
     * Make certain are real methods, from my class:
     * no parameters
     * not a known "ignore" field
     * @return boolean
     * @param m Method
     */
    protected boolean isGetMethod(Method m) {
        // A method qualifies when its name contains none of the listed substrings, it is declared
        // by the runtime class itself, and it takes no parameters. Getters named is..., such as
        // isActive, qualify as well. Setters drop out because they take a parameter.
        boolean excluded = false;

        for (int k = 0; k < possibleMethodNames.length; k++) {
            if (m.getName().indexOf(possibleMethodNames[k]) != -1) {
                excluded = true;

                break;
            }
        }

        return (!excluded) && (m.getDeclaringClass() == getClass()) &&
        (m.getParameterTypes().length == 0);
    }

    /**
     * Default behavior: no FK
     * Override for values other than null
     * @return IForeignKey
     */
    @Override
    public IForeignKey getFK() {
        // Null means the object has no FK. Subclasses return a freshly built FK object instead.
        return null;
    }

    @Override
    public Number[] getPrimaryKeyValue() {
        // Null means the object has no primary key. Subclasses return a one-element array.
        return null;
    }
}
