/*
 * Narrows an ekyc config map to the document items of one id doc set type, and drops any group
 * that ends up empty.
 */
package com.ixrevan.sns.internal.features.ekyc

import com.ixrevan.sns.internal.features.data.model.common.DocSetItem

internal class IdDocSetFilter {

    /**
     * Фильтрует элементы ekycConfig по заданному типу документа (idDocSetType).
     *
     * @param ekycConfig Все элементы ekycConfig.
     * @param idDocSetType Тип документа, относительно которого необходимо фильтровать.
     * @return Новый Map с отфильтрованными элементами или null, если входной ekycConfig равен null.
     */
    fun filterByIdDocSetType(
        ekycConfig: Map<String, List<DocSetItem>>?,
        idDocSetType: String
    ): Map<String, List<DocSetItem>>? {
        ekycConfig ?: return null
        // Each key keeps its matching items in their original order. For example, {"a": [X, Y],
        // "b": [Z]} filtered to a type only X has gives {"a": [X]}. A map with no matches gives an
        // empty map, not null.
        return ekycConfig
            .mapNotNull { (key, value) ->
                val filtered = value.filter {
                    // Проверяем, что текущий элемент соответствует заданному типу документа
                    it.idDocSetType == idDocSetType
                }
                // Убираем группы с пустыми значениями
                if (filtered.isNotEmpty()) key to filtered else null
            }
            .toMap()
    }
}
