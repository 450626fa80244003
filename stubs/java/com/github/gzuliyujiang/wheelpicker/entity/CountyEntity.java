// Stand-in for CountyEntity of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for
// this app: a county (district) of a city in the address data.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {
    private final String name;

    public CountyEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
