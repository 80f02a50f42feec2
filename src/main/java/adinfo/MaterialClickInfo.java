/*
 * Carries the position of a click on an ad creative together with the creative's size string, and
 * prints all three fields in toString.
 */
package adinfo;

/**
 * 素材点击信息.
 *
 */
public final class MaterialClickInfo {
    public String creativeSize;
    /**
     * Boxed, so an unknown coordinate can stay null; toString then prints "null" for it.
     */
    public Integer clickX;
    public Integer clickY;

    public MaterialClickInfo(Integer clickX, Integer clickY, String creativeSize) {
        this.clickX = clickX;
        this.clickY = clickY;
        this.creativeSize = creativeSize;
    }

    public MaterialClickInfo() {}

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MaterialClickInfo{");
        sb.append("clickX=").append(clickX);
        sb.append(", clickY=").append(clickY);
        sb.append(", creativeSize='").append(creativeSize).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
