// Stand-in for CityEntity of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for
// this app: a city of a province in the address data.
package com.github.gzuliyujiang.wheelpicker.entity;

public class CityEntity {
    private final String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
