package com.obvivia.tv.italy.entities;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Registered with Gson by ApiClient, which makes new instances of this type through it.
 */
public class Request implements InstanceCreator<Request> {

    @Override
    public Request createInstance(Type type) {
        return new Request();
    }
}
