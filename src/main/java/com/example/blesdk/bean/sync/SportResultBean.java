/*
 * Holds the summary of one workout as a mutable bean and supplies six static predicates that map
 * an int viewType to the metrics that apply. The predicates read only their argument, not any
 * instance, so callers pass getViewType() or any other code. Each returns true only for its listed
 * codes and false for every other value, including 0 and negatives. The instance fields are plain
 * storage: setters keep values unchecked, and nothing derives one field from another, such as pace
 * from speed.
 */
package com.example.blesdk.bean.sync;

public class SportResultBean {
    private long startTime;
    /**
     * Only endTime is documented as seconds; no code here fixes the unit of startTime or ties
     * exerciseTime to the two timestamps.
     */
    private long endTime;//seconds 结束时间戳
    private int exerciseTime;
    private int height;//体感
    private int barometricPressure;//体感
    private int cadence;//体感 步频
    private int workModel;
    private long step;

    /**
     * True for 1, 5, 8, 9, 10, 11, 12 and 13. This list shares no code with viewTypeNoStepFreq,
     * yet 4 and 14 appear in neither, so false here does not imply true there.
     */
    public static boolean viewTypeHaveStepFreq(int viewType){
        //1=户外跑步 5=跑步机 8=徒步 9=椭圆机 10=楼梯机 11=趣味跑 12=划船机 13=户外骑行
        if (viewType == 1 || viewType == 5 || viewType == 8 || viewType == 9 || viewType == 10 || viewType == 11 || viewType == 12||viewType == 13)
            return true;
        return false;
    }
    /**
     * True for 2, 3, 6 and 7. Codes 2 and 3 also pass viewTypeHavePace, so step frequency and pace
     * are decided separately.
     */
    public static boolean viewTypeNoStepFreq(int viewType){//没有步频的
        //2=室内跑步 3=瑜伽 6=羽毛球 7=乒乓球
        if (viewType == 2 || viewType == 3 || viewType == 6 || viewType == 7)
            return true;
        return false;
    }
    /**
     * True for 3, 4, 6, 7 and 14. For example, 3 is true here and in viewTypeNoStepFreq and
     * viewTypeHavePace at once.
     */
    public static boolean viewTypeNoStepNum(int viewType){//没有步数的
        //3=瑜伽   4=室内骑行 6=羽毛球 7=乒乓球 14=划船
        if (viewType == 3 || viewType == 4 || viewType == 6 || viewType == 7||viewType == 14)
            return true;
        return false;
    }
    /**
     * True for nine codes: 1, 2, 3, 5, 6, 7, 8, 11 and 12. Codes 9, 10 and 13 have step frequency
     * but return false here.
     */
    public static boolean viewTypeHavePace(int viewType){//有配速的
        //1=户外跑步 2=室内跑步 3=瑜伽 5=跑步机 6=羽毛球 7=乒乓球 8=徒步 11=趣味跑 12=划船机
        if (viewType == 1 || viewType == 2 || viewType == 3 || viewType == 5 || viewType == 6 || viewType == 7 || viewType == 8||viewType == 11||viewType == 12)
            return true;
        return false;
    }
    /**
     * True for 4 and 14 only, and both of these also pass viewTypeNoStepNum and
     * viewTypeNoDistance.
     */
    public static boolean viewTypeNoAll(int viewType){//啥也没有的
        //4=室内骑行 14=划船   不显示运动心率曲线 hr=0 不显示分段
        if (viewType == 4 || viewType == 14)
            return true;
        return false;
    }

    /**
     * True for 4, 13 and 14. Code 13 also passes viewTypeHaveStepFreq, so both checks can be true
     * for one code.
     */
    public static boolean viewTypeNoDistance(int viewType){//没有距离的
        //4=室内骑行 14=划船 13=户外骑行不显示距离
        if (viewType == 4 || viewType == 14 || viewType == 13)
            return true;
        return false;
    }
    /**
     * distance is a long in metres, while speed is a float and pace an int; no setter converts
     * between them.
     */
    private long distance;//米
    private long calorie;
    private float speed;//体感 速度
    private int pace;//体感 配速
    private int averageHr;
    private int maxHr;
    private int minHr;
    /**
     * hrCount is set on its own and is not derived from newSportHrs.
     */
    private int hrCount;//多少次心率

    private int maxCadence;//最大步频
    private int minCadence;//最小步频

    /**
     * maxPace and minPace, like the cadence and heart-rate pairs, are stored independently with no
     * check that min stays below max.
     */
    private int maxPace;
    private int minPace;

    private int viewType;

    /**
     * This is kept as one String, not a list, so the bean does no splitting of it; it stays null
     * until set.
     */
    private String newSportHrs;//sporthr拼接成的

    private String pacePerKmList;//数据格式最大值;最小值;可以不用, 不显示每公里配速, 平均值 data=[数据,数据,数据]
    public int getAverageHr() {
        return averageHr;
    }

    public int getBarometricPressure() {
        return barometricPressure;
    }

    public int getCadence() {
        return cadence;
    }

    public long getCalorie() {
        return calorie;
    }

    public long getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public int getHeight() {
        return height;
    }

    public int getHrCount() {
        return hrCount;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public int getMinCadence() {
        return minCadence;
    }

    public int getMinHr() {
        return minHr;
    }

    public int getMinPace() {
        return minPace;
    }

    public String getNewSportHrs() {
        return newSportHrs;
    }

    public int getPace() {
        return pace;
    }

    public float getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStep() {
        return step;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWorkModel() {
        return workModel;
    }

    public void setAverageHr(int averageHr) {
        this.averageHr = averageHr;
    }

    public void setBarometricPressure(int barometricPressure) {
        this.barometricPressure = barometricPressure;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHrCount(int hrCount) {
        this.hrCount = hrCount;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public void setMinCadence(int minCadence) {
        this.minCadence = minCadence;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public void setNewSportHrs(String newSportHrs) {
        this.newSportHrs = newSportHrs;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWorkModel(int workModel) {
        this.workModel = workModel;
    }

    public String getPacePerKmList() {
        return pacePerKmList;
    }

    public void setPacePerKmList(String pacePerKmList) {
        this.pacePerKmList = pacePerKmList;
    }

    @Override
    public String toString() {
        // Lists every field, with both String fields in quotes; a String that was never set prints
        // as 'null'.
        return "SportResultBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", exerciseTime=" + exerciseTime +
                ", height=" + height +
                ", barometricPressure=" + barometricPressure +
                ", cadence=" + cadence +
                ", workModel=" + workModel +
                ", step=" + step +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", speed=" + speed +
                ", pace=" + pace +
                ", averageHr=" + averageHr +
                ", maxHr=" + maxHr +
                ", minHr=" + minHr +
                ", maxCadence=" + maxCadence +
                ", minCadence=" + minCadence +
                ", maxPace=" + maxPace +
                ", minPace=" + minPace +
                ", viewType=" + viewType +
                ", newSportHrs='" + newSportHrs + '\'' +
                ", pacePerKmList='" + pacePerKmList + '\'' +
                '}';
    }
}
