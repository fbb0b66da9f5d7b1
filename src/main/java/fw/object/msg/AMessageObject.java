/*
 * Compares two message objects field by field through reflection. compareValues walks the public
 * methods of the runtime class and keeps those isGetMethod accepts. It invokes each on both
 * objects and folds the results into one flag, sending Number[] results to compareNumberArrays for
 * element-by-element checks. Each method name and value is printed to standard output.
 */
package fw.object.msg;

import java.lang.reflect.Method;

/**
 * Abstract class for all messages that supports equals comparison of all familiar fields(dah!)
 */
public abstract class AMessageObject {
	
	/**
	 * These are matched as substrings, so a method whose name merely contains one of them, such as
	 * getCreatedBy, is skipped too.
	 */
	private String[] possibleMethodNames = new String[] {"getCreated","getSent","clone","getUpdated","getReceived"};
	
	public AMessageObject() {
		
	}
	
	/**
	 * obj must be an instance of this object's runtime class, or Method.invoke throws. Once a
	 * field differs the flag stays false, yet the loop still invokes the remaining methods.
	 */
	public boolean compareValues(Object obj) throws Exception {
		Class c=this.getClass();
		Method[] methods = c.getMethods();
		boolean equalObj = true;

		for(int i=0;i<methods.length;i++) {
		
			System.out.println(methods[i].getName());

			if(isGetMethod(methods[i])) {

				System.out.println("Obj 1: " + methods[i].invoke(this, null) + " Obj 2: " + methods[i].invoke(obj, null));

				Object myObj = methods[i].invoke(this, null);

				if(myObj == null) {
					if(equalObj && methods[i].invoke(obj, null) == null)
						equalObj = true;
					else
						equalObj = false;

				}
				else {
					// This matches only a declared return type of exactly Number[]. An Integer[]
					// getter goes through equals instead, which compares array identity.
					if(methods[i].getReturnType() == Class.forName("[Ljava.lang.Number;")) {
						//If it is indeed an array of Numbers...
						if(equalObj && compareNumberArrays(methods[i].invoke(this, null),methods[i].invoke(obj, null)))
							equalObj = true;
						else
							equalObj = false;
					}
					else {
						if(equalObj && methods[i].invoke(this, null).equals(methods[i].invoke(obj, null)))
							equalObj = true;
						else
							equalObj = false;
					}
				}
			}

			System.out.println("done comparing single field, equalObj value: " + equalObj);
		}
		System.out.println("done comparing, equalObj value: " + equalObj);
		return equalObj;
	}
	
	
	private boolean compareNumberArrays(Object a, Object b) {
		boolean equalArr = false;
		
		Number[] aArr = (Number[])a;
		Number[] bArr = (Number[])b;
		
		if(aArr.length == bArr.length) {
			equalArr = true;
			for(int i=0; i<aArr.length; i++) {
				System.out.println("Array 1: " + aArr[i] + " Array 2: " + bArr[i]);
				if(equalArr && aArr[i].equals(bArr[i]))
					equalArr = true;
				else
					equalArr = false;
			}
		}
			
		return equalArr;
	}
	
	/**
	 * Accepts any public no-argument method declared directly on the runtime class and skips
	 * inherited ones. A subclass's own toString or hashCode is therefore compared as well.
	 */
	private boolean isGetMethod(Method m) {
		boolean excluded = false;
		for(int j=0;j<possibleMethodNames.length;j++) {
			if ( m.getName().indexOf(possibleMethodNames[j]) != -1 ) {
				excluded = true;
				break;
			}
			
		}
		return (!excluded && m.getDeclaringClass() == this.getClass()) && m.getParameterTypes().length == 0;
	}
	
}
