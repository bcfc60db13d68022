package api

import al.b_2
import dl.f_2
import dl.y_2
import runtime.m_2

interface ApiService {
    /**
     * The path is supplied on each call rather than fixed in the annotation.
     */
    @f_2
    fun fetch(@y_2 path: String): b_2<m_2>
}
