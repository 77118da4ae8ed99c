package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * A service found by a search (the common service under the component's name).
 */
public class ServiceListDTO extends com.pelnetro.common.service.ServiceListDTO {
}
