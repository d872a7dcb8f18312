// Stand-in for MaterialShowcaseView's ShowcaseConfig: the delay before each step of a sequence.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
