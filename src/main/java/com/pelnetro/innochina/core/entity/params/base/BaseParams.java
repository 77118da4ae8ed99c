package com.pelnetro.innochina.core.entity.params.base;

/** Base of the request bodies sent as JSON; it carries no fields of its own. */
public class BaseParams {
}
