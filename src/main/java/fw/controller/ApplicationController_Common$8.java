/*
 * Orders applications by name without regard to case by lower-casing both names before comparing
 * them. For example, "Beta" sorts after "alpha" because "beta" compares greater than "alpha".
 */
package fw.controller;

import fw.object.structure.ApplicationSO;

import java.util.Comparator;

class ApplicationController_Common$8 implements Comparator {
    private final ApplicationController_Common controller;

    ApplicationController_Common$8(ApplicationController_Common controller) {
        this.controller = controller;
    }

    public int compare(Object o1, Object o2) {
        ApplicationSO applicationSO1 = (ApplicationSO) o1;
        ApplicationSO applicationSO2 = (ApplicationSO) o2;
        return applicationSO1.getApplicationName().toLowerCase().compareTo(
            applicationSO2.getApplicationName().toLowerCase());
    }
}
