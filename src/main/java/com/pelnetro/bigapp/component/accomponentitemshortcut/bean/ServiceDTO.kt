/*
 * Service entry that adds an icon tag, which is resolved through EUExUtil; an empty tag keeps the
 * default icon.
 */
package com.pelnetro.bigapp.component.accomponentitemshortcut.bean

import com.pelnetro.common.service.ServiceListDTO

class ServiceDTO : ServiceListDTO() {
    var iconTag: String = ""
}
