/*
 * Holds the user's profile for the ring: a unit-system code, gender, age, height and weight.
 * Values are stored as given, and this class does no unit conversion or clamping.
 */
package com.example.blesdk.bean.function;

/**
 * 用户信息。
 */
public class PersonBean {
    private int measureUnit;
    private int gender;//only 1 is sent as 1, anything else as 0
    private int age;
    /**
     * A float, so a fraction such as 172.5 is kept here.
     */
    private float height;
    private float weight;

    public int getMeasureUnit() {
        return measureUnit;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public void setMeasureUnit(int measureUnit) {
        this.measureUnit = measureUnit;
    }

    /**
     * Example: 2 is stored here as 2 but goes out as 0, the same as 0 does.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "PersonBean{" +
                "measureUnit=" + measureUnit +
                ", gender=" + gender +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                '}';
    }
}
